/*
 * Downloads a lesson through its pack screen, then opens the download list from the course screen
 * and checks what its rows show, what a tap starts, and what a long press removes. download()
 * builds the course screen and keeps it in a field, waits for packs in the local database, opens
 * the pack, taps the lesson's download icon, and polls the download manager until the task is
 * finished with its file on disk. openList() starts from that kept course screen, so each test
 * signs in and calls download() before any openList().
 */
package com.zaldenix.imooclib.ui.download;

import static com.zaldenix.imooclib.Await.await;
import static com.zaldenix.concept2.SignInFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.ui.av.PPTActivity;
import com.zaldenix.imooclib.ui.av.VideoActivity;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.imooclib.ui.content.ContentActivityTest;
import com.zaldenix.imooclib.ui.mobclass.MobClassActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.stubserver.ImoocEndpoints;
import com.zaldenix.stubserver.ReplacementServer;

import java.io.File;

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
 * Lessons downloaded from their pack's list show in the download list of the course screen. They
 * open there under the course list's purchase rule, and a long press deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * Set by download() and tapped by openList() to reach the download list.
     */
    private MobClassActivity courses;

    @Before
    public void start() throws Exception {
        // The server and local database are ready before each test's sign-in and download.
        ReplacementServer.start();
        IMoocDBManager.init(RuntimeEnvironment.getApplication());
    }

    /** Signs out, so no later test starts with this user. */
    @After
    public void signOut() {
        // Only signs out; downloads are removed by each test's own long press.
        IyuUserManager.getInstance().logout();
    }

    /** The signed-in user downloads a lesson from its pack's list. */
    private void download(int packId, int index, String tag) throws Exception {
        // The course screen is built first so its packs reach the local database; the pack screen
        // is opened only once findAllCoursePack is non-empty.
        courses = Robolectric.buildActivity(MobClassActivity.class,
                MobClassActivity.buildIntent(RuntimeEnvironment.getApplication(), -2, true, null)).setup().get();
        await(() -> !IMoocDBManager.getInstance().findAllCoursePack().isEmpty());
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class,
                ContentActivity.buildIntent(RuntimeEnvironment.getApplication(), packId)).setup();
        ContentActivity content = controller.get();
        await(() -> content.findViewById(R.id.recycler) != null);
        RecyclerView groups = content.findViewById(R.id.recycler);
        // The pack must show its two groups before a lesson row can be laid out and tapped.
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        View row = ContentActivityTest.lesson(groups, 0, index);
        // The tag must name the task the tap creates, for example
        // "imooc_packId_101_course_10101_ppt" for pack 101, lesson 10101.
        row.findViewById(R.id.image_download).performClick();
        await(() -> {
            DLTaskInfo task = DLManager.getInstance().getDLTaskInfo(tag);
            // Finished means the task exists, its state is 5 and its file is on disk.
            return task != null && task.state == 5 && task.isFileExist();
        });
        // The play icon shows on the same row once the download is done; afterwards the pack
        // screen is destroyed, while the course screen stays for openList().
        await(() -> row.findViewById(R.id.image_play).getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
    }

    /** The download list, opened from the course screen, with its first row laid out. */
    private DownloadActivity openList() throws Exception {
        // The tap only records an intent under Robolectric, so the download list is built from
        // that intent.
        courses.findViewById(R.id.image_download).performClick();
        Intent next = shadowOf(courses).getNextStartedActivity();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recycler);
        // Exactly one listed download is expected; a second leftover download would make this wait
        // fail.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Laid out so the first row's view holder is bound for firstRow().
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return downloads;
    }

    /**
     * Needs the layout done in openList(), or the holder is null.
     */
    private static View firstRow(DownloadActivity downloads) {
        return ((RecyclerView) downloads.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** What a tap on the first row starts. */
    private static Intent tapFirst(DownloadActivity downloads) {
        // Returns the next started intent, or null if the tap started nothing.
        firstRow(downloads).performClick();
        return shadowOf(downloads).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void downloadedLessonIsListedPlaysAndIsDeletedByALongPress() throws Exception {
        signIn("learner", "secret1");
        download(101, 0, "imooc_packId_101_course_10101_ppt");
        // The file is kept so its removal can be checked after the long press.
        File file = DLManager.getInstance().getDLTaskInfo("imooc_packId_101_course_10101_ppt").getDownloadFile();

        DownloadActivity downloads = openList();
        View item = firstRow(downloads);
        // The row shows the lesson title and its pack's title, and a tap opens the PPT lesson.
        assertEquals("Introduction", ((TextView) item.findViewById(R.id.text_title)).getText().toString());
        assertEquals("TOEFL Listening 1", ((TextView) item.findViewById(R.id.text_pack)).getText().toString());
        assertEquals(PPTActivity.class.getName(), name(tapFirst(downloads)));

        // A long press empties the list, shows the empty text, deletes the file and drops the
        // task.
        item.performLongClick();
        RecyclerView list = downloads.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.text_empty).getVisibility());
        assertFalse(file.exists());
        assertNull(DLManager.getInstance().getDLTaskInfo("imooc_packId_101_course_10101_ppt"));
    }

    /** Lesson 10402 of pack 104 (100 iyubi, 10 yuan) is paid; a VIP downloads it. */
    @Test
    public void paidDownloadOpensOnlyForAVipOrABuyer() throws Exception {
        signIn("vipuser", "gold2024");
        // Index 1 of pack 104 is lesson 10402, downloaded as video.
        download(104, 1, "imooc_packId_104_course_10402_video");
        assertEquals(VideoActivity.class.getName(), name(tapFirst(openList())));

        // Neither a signed-out user nor one who has not bought it: they are sent to its pack.
        IyuUserManager.getInstance().logout(); // as the me page signs out
        // Signed out, the tap sends to the pack screen instead of the video.
        assertEquals(ContentActivity.class.getName(), name(tapFirst(openList())));
        signIn("learner", "secret1");
        DownloadActivity downloads = openList();
        // A signed-in non-buyer is also sent to the pack, with the buy-to-study toast.
        Intent sent = tapFirst(downloads);
        assertEquals(ContentActivity.class.getName(), name(sent));
        assertEquals(downloads.getString(R.string.imooc_buy_to_study), ShadowToast.getTextOfLatestToast());

        // There, after the test's own grant, the dialog's direct payment (the pay event) buys it.
        ImoocEndpoints.grantIyubi(1001, 100);
        // The pack screen is built from the intent the tap recorded, so it shows pack 104.
        ActivityController<ContentActivity> pack = Robolectric.buildActivity(ContentActivity.class, sent).setup();
        await(() -> pack.get().findViewById(R.id.recycler) != null);
        RecyclerView groups = pack.get().findViewById(R.id.recycler);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        // The paid row opens the purchase dialog, and its cash button pays.
        ContentActivityTest.lesson(groups, 0, 1).findViewById(R.id.relative_main_container).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.button_cash)).performClick();
        // Bought once the row's buy icon hides; the pack screen is then destroyed.
        await(() -> ContentActivityTest.lesson(groups, 0, 1).findViewById(R.id.image_buy).getVisibility() == View.GONE);
        pack.pause().stop().destroy();

        downloads = openList();
        // The same signed-in user now opens the video, and a long press removes the download.
        assertEquals(VideoActivity.class.getName(), name(tapFirst(downloads)));
        firstRow(downloads).performLongClick();
    }
}
