package com.zaldenix.imooclib.ui.content;

import static com.zaldenix.imooclib.Await.await;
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
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.ui.av.PPTActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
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
 * A course pack: its lessons, description and count, buying it with iyubi, and its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    private ActivityController<ContentActivity> controller;
    private ContentActivity activity;

    @Before
    public void start() throws Exception {
        ReplacementServer.start();
        IMoocDBManager.init(RuntimeEnvironment.getApplication());
    }

    /** Closes the screen, so its pages stop taking the pack's events posted in the next test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** Opens a pack for a user who is no VIP (the server keeps its purchases from test to test). */
    private void open(int packId, int uid) throws Exception {
        User user = new User();
        user.uid = uid;
        user.vipStatus = "0";
        IyuUserManager.getInstance().setCurrentUser(user, false);
        controller = Robolectric.buildActivity(ContentActivity.class,
                ContentActivity.buildIntent(RuntimeEnvironment.getApplication(), packId)).setup();
        activity = controller.get();
        await(() -> ((TextView) activity.findViewById(R.id.text_count)).getText().length() > 0
                && activity.findViewById(R.id.recycler) != null);
    }

    /** The row of a lesson in the course page, laid out. */
    public static View lesson(RecyclerView groups, int group, int index) {
        groups.measure(0, 0);
        groups.layout(0, 0, 480, 2000);
        RecyclerView courses = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.recycler);
        courses.measure(0, 0);
        courses.layout(0, 0, 480, 1000);
        return courses.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void showsThePackAndBuysItOnlyWithIyubi() throws Exception {
        open(101, 7001);
        assertEquals("2 comments", ((TextView) activity.findViewById(R.id.text_count)).getText().toString());
        RecyclerView groups = activity.findViewById(R.id.recycler);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        await(() -> {
            TextView teacher = activity.findViewById(R.id.tv_courseTeacher_name);
            return teacher != null && "Anna Lee".equals(teacher.getText().toString());
        });

        // Not bought: the paid lesson asks to buy; the payment is refused while the balance is 0.
        InfoBus.BUS.post(new ShowPurchaseDialogEvent());
        PurchaseDialog dialog = (PurchaseDialog) ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.button_iyubi)).performClick();
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        assertTrue(IMoocDBManager.getInstance().findBuyRecords("7001", 101).isEmpty());

        ImoocEndpoints.grantIyubi(7001, 100);
        InfoBus.BUS.post(new ShowPurchaseDialogEvent());
        PurchaseDialog again = (PurchaseDialog) ShadowDialog.getLatestDialog();
        ((Button) again.findViewById(R.id.button_iyubi)).performClick();
        await(() -> !IMoocDBManager.getInstance().findBuyRecords("7001", 101).isEmpty());
        assertFalse(IMoocDBManager.getInstance().findBuyRecords("7001", 101).isEmpty());
    }

    @Test
    public void paidLessonAsksToBuyWhileTheFreeOneOpensItsSlides() throws Exception {
        open(101, 7002);
        RecyclerView groups = activity.findViewById(R.id.recycler);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);

        View paid = lesson(groups, 0, 1);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.image_buy).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.image_download).getVisibility());
        paid.findViewById(R.id.relative_main_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());

        lesson(groups, 0, 0).findViewById(R.id.relative_main_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PPTActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10101, ((Course) next.getParcelableExtra("course")).id);
    }

    @Test
    public void postedCommentIsListedBack() throws Exception {
        open(102, 7003);
        assertEquals("0 comments", ((TextView) activity.findViewById(R.id.text_count)).getText().toString());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        await(() -> comments() != null);

        activity.findViewById(R.id.button_mark).performClick();
        PopupWindow mark = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) mark.getContentView().findViewById(R.id.editText)).setText("Helpful notes");
        // No stars: refused on the spot, nothing is sent.
        mark.getContentView().findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.imooc_rating_hint), ShadowToast.getTextOfLatestToast());
        ((RatingBar) mark.getContentView().findViewById(R.id.rating_bar)).setRating(4);
        mark.getContentView().findViewById(R.id.button).performClick();

        await(() -> comments().getAdapter().getItemCount() == 1);
        RecyclerView list = comments();
        list.measure(0, 0);
        list.layout(0, 0, 480, 1000);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_content);
        assertEquals("Helpful notes", first.getText().toString());
    }

    private RecyclerView comments() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler);
            }
        }
        return null;
    }
}
