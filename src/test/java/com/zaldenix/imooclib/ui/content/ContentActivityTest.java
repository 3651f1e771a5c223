/*
 * Drives the pack screen under Robolectric against the replacement server and the local database,
 * which start() prepares before every test. Each test signs in and opens a pack through open(),
 * which waits until the comment count and the course list have arrived. It then lays out the
 * nested lesson lists by hand, taps rows, and checks what follows: a lesson screen, a purchase
 * dialog, or nothing started. close() tears the screen down and signs out, so every test must call
 * open() before it ends, since close() uses the controller that open() sets.
 */
package com.zaldenix.imooclib.ui.content;

import static com.zaldenix.imooclib.Await.await;
import static com.zaldenix.concept2.SignInFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.ui.av.PPTActivity;
import com.zaldenix.imooclib.ui.av.VideoActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.stubserver.ImoocEndpoints;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A course pack: its lessons, description and count, the purchase rule (free, bought, or VIP while
 * the sign-in says so), buying it with iyubi at its price, and its comments. The server keeps
 * purchases from test to test, so each pack is bought by one test only.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    private ActivityController<ContentActivity> controller;
    private ContentActivity activity;

    @Before
    public void start() throws Exception {
        // Both are ready before any sign-in or screen, since open() and the direct checks of buy
        // records read from them.
        ReplacementServer.start();
        IMoocDBManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Closes the screen, so its pages stop taking the pack's events posted in the next test, and
     * signs out, so no later test starts with this user.
     */
    @After
    public void close() {
        // The lifecycle is walked down in order to destroy rather than just dropped.
        controller.pause().stop().destroy();
        IyuUserManager.getInstance().logout();
    }

    /** Opens a pack for a user signed in with the given name and password. */
    private void open(int packId, String username, String password) throws Exception {
        // Sign-in comes before the screen is built, so the purchase rule the rows show is the one
        // for this user.
        signIn(username, password);
        controller = Robolectric.buildActivity(ContentActivity.class,
                ContentActivity.buildIntent(RuntimeEnvironment.getApplication(), packId)).setup();
        activity = controller.get();
        // Ready only when the count text is non-empty and a recycler view exists; tests read the
        // count right after, with no wait of their own.
        await(() -> ((TextView) activity.findViewById(R.id.text_count)).getText().length() > 0
                && activity.findViewById(R.id.recycler) != null);
    }

    /** The row of a lesson in the course page, laid out. */
    public static View lesson(RecyclerView groups, int group, int index) {
        // measure(0, 0) passes an unspecified size, and the fixed layout bounds make the
        // RecyclerView bind rows, without which findViewHolderForAdapterPosition returns null; for
        // example, lesson(groups, 0, 1) lays out the outer list at 480 by 2000, finds group 0,
        // lays out its inner list at 480 by 1000, and returns that list's second row.
        groups.measure(0, 0);
        groups.layout(0, 0, 480, 2000);
        // The lesson list is a RecyclerView nested inside the group row, so it is looked up under
        // that row's item view and needs its own layout.
        RecyclerView courses = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.recycler);
        courses.measure(0, 0);
        courses.layout(0, 0, 480, 1000);
        return courses.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void showsThePackWhoseFreeLessonOpensAndPaidOneAsksToBuy() throws Exception {
        // Pack 101 as "learner" has two comments, two groups and the teacher Anna Lee.
        open(101, "learner", "secret1");
        assertEquals("2 comments", ((TextView) activity.findViewById(R.id.text_count)).getText().toString());
        RecyclerView groups = activity.findViewById(R.id.recycler);
        // The count is checked at once, but the groups and the teacher name arrive later and are
        // polled.
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        await(() -> {
            TextView teacher = activity.findViewById(R.id.tv_courseTeacher_name);
            // The teacher view can be absent at first, hence the null check before reading its
            // text.
            return teacher != null && "Anna Lee".equals(teacher.getText().toString());
        });

        // The second lesson of the first group is paid: the buy icon shows, the download icon is
        // gone, and a tap opens a PurchaseDialog and starts nothing.
        View paid = lesson(groups, 0, 1);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.image_buy).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.image_download).getVisibility());
        paid.findViewById(R.id.relative_main_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The first lesson is free: a tap starts PPTActivity with the lesson passed as a
        // parcelable "course" extra, id 10101.
        lesson(groups, 0, 0).findViewById(R.id.relative_main_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PPTActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10101, ((Course) next.getParcelableExtra("course")).id);
    }

    /** Pack 105 costs 120 iyubi. */
    @Test
    public void boughtWithIyubiAtItsPriceOnlyAfterAGrantThenPaidLessonOpens() throws Exception {
        open(105, "learner", "secret1");
        RecyclerView groups = activity.findViewById(R.id.recycler);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);

        // No balance: the payment is refused.
        InfoBus.BUS.post(new ShowPurchaseDialogEvent());
        // Posting the event shows the dialog, which is then read back as the latest dialog.
        PurchaseDialog dialog = (PurchaseDialog) ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.button_iyubi)).performClick();
        // The refusal is seen as the latest dialog changing; afterwards no buy record exists for
        // user "1001" and pack 105.
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        assertTrue(IMoocDBManager.getInstance().findBuyRecords("1001", 105).isEmpty());

        // With the balance, any amount other than the price is refused still.
        ImoocEndpoints.grantIyubi(1001, 120);
        // With 120 granted, a direct purchase at amount 0 still comes back with first false.
        assertFalse(DataManager.getInstance().purchaseCourse(105, "1001", 0).blockingGet().first);

        InfoBus.BUS.post(new ShowPurchaseDialogEvent());
        PurchaseDialog again = (PurchaseDialog) ShadowDialog.getLatestDialog();
        ((Button) again.findViewById(R.id.button_iyubi)).performClick();
        // The second tap through the dialog succeeds: first a local buy record appears, then the
        // row's buy icon hides, re-laid out on each poll.
        await(() -> !IMoocDBManager.getInstance().findBuyRecords("1001", 105).isEmpty());
        await(() -> lesson(groups, 0, 1).findViewById(R.id.image_buy).getVisibility() == View.GONE);
        lesson(groups, 0, 1).findViewById(R.id.relative_main_container).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server answers a VIP whose time has passed as no VIP: the paid lesson asks to buy. */
    @Test
    public void vipOpensPaidLessonsButALapsedVipIsAskedToBuy() throws Exception {
        // A VIP taps the paid lesson of pack 101 and gets VideoActivity straight away.
        open(101, "vipuser", "gold2024");
        RecyclerView groups = activity.findViewById(R.id.recycler);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        lesson(groups, 0, 1).findViewById(R.id.relative_main_container).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Closed here so the first screen is destroyed and "vipuser" is signed out before "lapsed"
        // signs in; @After closes the second screen.
        close();

        // The lapsed user sees the same pack as a non-buyer: buy icon, dialog, nothing started.
        open(101, "lapsed", "silver2019");
        RecyclerView lapsed = activity.findViewById(R.id.recycler);
        await(() -> lapsed.getAdapter() != null && lapsed.getAdapter().getItemCount() == 2);
        View paid = lesson(lapsed, 0, 1);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.image_buy).getVisibility());
        paid.findViewById(R.id.relative_main_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void postedCommentIsListedBack() throws Exception {
        // Pack 102 starts with "0 comments", so the one comment posted here is the only row
        // expected.
        open(102, "learner", "secret1");
        assertEquals("0 comments", ((TextView) activity.findViewById(R.id.text_count)).getText().toString());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Page index 2 of the pager is taken as the comment page; its list exists only once the
        // fragment's view is made.
        await(() -> comments() != null);

        activity.findViewById(R.id.button_mark).performClick();
        // The mark button opens a popup, found as the application's latest popup window.
        PopupWindow mark = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) mark.getContentView().findViewById(R.id.editText)).setText("Helpful notes");
        // No stars: refused on the spot, nothing is sent.
        mark.getContentView().findViewById(R.id.button).performClick();
        // Without stars, the rating hint is toasted.
        assertEquals(activity.getString(R.string.imooc_rating_hint), ShadowToast.getTextOfLatestToast());
        ((RatingBar) mark.getContentView().findViewById(R.id.rating_bar)).setRating(4);
        mark.getContentView().findViewById(R.id.button).performClick();

        // The new comment is listed back, then laid out to read its text.
        await(() -> comments().getAdapter().getItemCount() == 1);
        RecyclerView list = comments();
        list.measure(0, 0);
        list.layout(0, 0, 480, 1000);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_content);
        assertEquals("Helpful notes", first.getText().toString());
        // The count text updates separately from the list, so it is polled to "1 comments".
        await(() -> "1 comments".equals(((TextView) activity.findViewById(R.id.text_count)).getText().toString()));
    }

    /**
     * Returns the recycler of the first CommentFragment that has a view, or null while none has
     * one, which is the condition the wait after the page switch polls.
     */
    private RecyclerView comments() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler);
            }
        }
        return null;
    }
}
