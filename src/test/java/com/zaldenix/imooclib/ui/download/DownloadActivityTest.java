package com.zaldenix.imooclib.ui.download;

import static com.zaldenix.imooclib.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.ui.av.PPTActivity;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.imooclib.ui.content.ContentActivityTest;
import com.zaldenix.imooclib.ui.mobclass.MobClassActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A free lesson downloaded from its pack's list shows in the download list of the course screen,
 * and plays from there.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void downloadedLessonIsListedAndPlays() throws Exception {
        ReplacementServer.start();
        IMoocDBManager.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.uid = 7020;
        user.vipStatus = "0";
        IyuUserManager.getInstance().setCurrentUser(user, false);
        MobClassActivity courses = Robolectric.buildActivity(MobClassActivity.class,
                MobClassActivity.buildIntent(RuntimeEnvironment.getApplication(), -2, true, null)).setup().get();
        await(() -> !IMoocDBManager.getInstance().findAllCoursePack().isEmpty());
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class,
                ContentActivity.buildIntent(RuntimeEnvironment.getApplication(), 101)).setup();
        ContentActivity content = controller.get();
        await(() -> content.findViewById(R.id.recycler) != null);
        RecyclerView groups = content.findViewById(R.id.recycler);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);

        View row = ContentActivityTest.lesson(groups, 0, 0);
        row.findViewById(R.id.image_download).performClick();
        await(() -> {
            DLTaskInfo task = DLManager.getInstance().getDLTaskInfo("imooc_packId_101_course_10101_ppt");
            return task != null && task.state == 5 && task.isFileExist();
        });
        await(() -> row.findViewById(R.id.image_play).getVisibility() == View.VISIBLE);

        courses.findViewById(R.id.image_download).performClick();
        Intent next = shadowOf(courses).getNextStartedActivity();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Introduction", ((TextView) item.findViewById(R.id.text_title)).getText().toString());
        assertEquals("TOEFL Listening 1", ((TextView) item.findViewById(R.id.text_pack)).getText().toString());
        item.performClick();
        assertEquals(PPTActivity.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
