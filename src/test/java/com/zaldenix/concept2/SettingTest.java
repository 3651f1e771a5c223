/*
 * Opens the settings screen from the main screen's set tab and checks three of its entries against
 * the replacement server. These are clearing the saved course packs and pack types, taking new
 * server domains, and signing out, which must turn the me page back. Each test starts from a fresh
 * main screen, because openSettings builds SettingActivity from the intent that main started.
 */
package com.zaldenix.concept2;

import static com.zaldenix.imooclib.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The set tab's entries that do work: clearing the saved courses, updating the servers, signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        ReplacementServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private SettingActivity openSettings() {
        main.findViewById(R.id.set).performClick();
        // The set tab only starts SettingActivity; the test builds the activity itself from the
        // recorded intent.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void clearingTheSavedCoursesEmptiesWhatTheCoursesTabSaved() throws Exception {
        // A fresh database: the manager is a process-wide singleton, opened in an earlier test's files.
        java.lang.reflect.Field instance = IMoocDBManager.class.getDeclaredField("sInstance");
        // Nulling the static field lets init below create a new manager in this test's files.
        instance.setAccessible(true);
        instance.set(null, null);
        IMoocDBManager.init(RuntimeEnvironment.getApplication());
        // The courses page is built with the main screen, so a main screen built on the fresh database.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.microclass).performClick();
        IMoocDBManager db = IMoocDBManager.getInstance();
        // Waits until opening the courses tab has stored at least one pack, so the later empty
        // check shows the clear did the work.
        await(() -> !db.findAllCoursePack().isEmpty());

        openSettings().findViewById(R.id.clear_microclass).performClick();
        // Both packs and pack types must be gone right after the click, with no waiting.
        assertTrue(db.findAllCoursePack().isEmpty());
        assertTrue(db.findAllCoursePackType().isEmpty());
        assertEquals("Saved courses cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updatingTheServersTakesTheDomainsTheServerGives() throws Exception {
        // A stale value first, so the assertion shows that the update replaced it.
        CommonVars.domainLong = "oldlong.test";
        // Counting toasts first means the wait ends only on a toast shown after the tap.
        int shown = ShadowToast.shownToastCount();
        openSettings().findViewById(R.id.update_service).performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("concept2long.test", CommonVars.domainLong);
        assertEquals("Servers updated: concept2.test, concept2long.test", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingOutOnTheSetPageTurnsTheMePageBack() {
        SignInFlow.signIn("vipuser", "gold2024");
        main.findViewById(R.id.me).performClick();
        // Runs the main looper's posted work so the me tab's views are updated before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.noLogin).getVisibility());

        openSettings().findViewById(R.id.logout_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The user manager and the me page held by main must both show the sign-out.
        assertFalse(IyuUserManager.getInstance().checkUserLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noLogin).getVisibility());
    }
}
