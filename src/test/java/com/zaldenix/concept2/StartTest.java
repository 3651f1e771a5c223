/*
 * Starts the app from its splash screen under Robolectric and follows a user's first steps. These
 * are skipping the splash, answering the first-start privacy prompt, signing in from the me page
 * and using its entries, and tapping the home tab's download icon. Robolectric records started
 * activities instead of launching them, so each step reads the intent a screen started and builds
 * the next activity from it. Idling the main looper lets delayed and posted work, such as the
 * splash timer, run.
 */
package com.zaldenix.concept2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.intelligence.ui.LearnResultActivity;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import personal.iyuba.personalhomelibrary.ui.Keys;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void skipOnTheSplashOpensTheMainScreenWithItsTabs() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The skip link finishes the splash at once, without waiting for its timer.
        splash.get().findViewById(R.id.splash_tv_jump).performClick();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int tab : new int[] {R.id.home, R.id.headline, R.id.microclass, R.id.teacher,
                R.id.discover, R.id.me, R.id.set}) {
            // All seven tab views must be shown on the main screen.
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
    }

    @Test
    public void privacyPromptAtFirstStartLeavesOnRefusalAndGoesOnOnAgreement() {
        // A first start: no choice is stored yet.
        PrivacyInfoHelper.getInstance().putApproved(false);
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Refusing finishes the splash once the looper runs. Idling for the full splash time
        // afterwards proves that no main screen is started later.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(refused.isFinishing());
        ShadowLooper.idleMainLooper(SplashActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(refused).getNextStartedActivity());

        // Refused, so the next start asks again; agreeing goes on to the splash and the main screen.
        SplashActivity agreed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog shows that the refusal was not stored as an approval.
        assertNotSame(prompt, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After agreeing, the splash timer runs out and starts the main screen.
        ShadowLooper.idleMainLooper(SplashActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(agreed).getNextStartedActivity().getComponent().getClassName());

        // Agreed: later starts ask no more.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The latest dialog is unchanged, so this start showed no prompt.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theMePageSignsInRefusingAWrongPasswordAndOpensTheUsersEntries() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().findViewById(R.id.splash_tv_jump).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup().get();
        SignInActivity screen = SignInFlow.openSignIn(main).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.noLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login).getVisibility());

        // submit returns the message shown. An empty name is refused as an unknown user and a
        // wrong password as a mismatch; the user stays signed out and the sign-in screen stays
        // open.
        assertEquals("该用户名不存在", SignInFlow.submit(screen, "", "secret1"));
        assertEquals("用户名密码不匹配", SignInFlow.submit(screen, "learner", "wrong"));
        assertFalse(IyuUserManager.getInstance().checkUserLogin());
        assertFalse(screen.isFinishing());
        // Success closes the sign-in screen and signs in uid 1001.
        assertEquals("登录成功", SignInFlow.submit(screen, "learner", "secret1"));
        assertTrue(screen.isFinishing());
        assertEquals(1001, IyuUserManager.getInstance().getUserId());

        // The me page turns to the user: the head opens the user's home.
        assertEquals(View.GONE, main.findViewById(R.id.noLogin).getVisibility());
        assertEquals("learner", ((TextView) main.findViewById(R.id.me_state)).getText().toString());
        main.findViewById(R.id.im0).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        // With a default of 0, a missing UID extra fails the check.
        assertEquals(1001, home.getIntExtra(Keys.UID, 0));

        // An entry shows the user's own record: 330 + 1200 + 600 s studied, second of the two users.
        main.findViewById(R.id.intel_result).performClick();
        LearnResultActivity result = Robolectric.buildActivity(LearnResultActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView records = result.findViewById(R.id.recycler);
        // Polls up to 500 times at 10 ms, about five seconds, running posted work each time until
        // the records arrive.
        for (int i = 0; i < 500 && records.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String conclusion = ((TextView) result.findViewById(R.id.intel_conclusion)).getText().toString();
        // 330 + 1200 + 600 = 2130 s, and 2130 / 3600 ≈ 0.59 hours, which is shown as 0.6. On
        // failure, the assertion message prints the whole conclusion.
        assertTrue(conclusion, conclusion.contains("0.6 hours, rank 2"));

        // Signed out, the page offers the sign-in again and an entry of the user's asks for it.
        main.findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(IyuUserManager.getInstance().checkUserLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noLogin).getVisibility());
        // With no user signed in, a user entry starts the sign-in screen instead of its own page.
        main.findViewById(R.id.intel_goal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeTabsDownloadIconOpensTheDownloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home).performClick();
        // Runs posted work so the home tab's content is in place before the download icon is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The home tab opens on video headlines, which download.
        View down = main.findViewById(com.zaldenix.headlinelibrary.R.id.image_down);
        assertEquals(View.VISIBLE, down.getVisibility());
        down.performClick();
        // Tapping the icon starts the downloads screen.
        assertEquals(com.zaldenix.module.dl.DLActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
