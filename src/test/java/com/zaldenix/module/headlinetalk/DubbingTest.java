package com.zaldenix.module.headlinetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.headlinetalk.data.DataManager;
import com.zaldenix.module.headlinetalk.data.model.DubWork;
import com.zaldenix.module.headlinetalk.ui.mytalk.MyTalkActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DubbingTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void myTalkListsTheUsersPublishedWorks() throws Exception {
        CommonVars.domain = "concept2.test";
        User user = new User();
        user.uid = 1002;
        user.vipStatus = "0";
        IyuUserManager.getInstance().setCurrentUser(user, false);
        MyTalkActivity activity = Robolectric.buildActivity(MyTalkActivity.class,
                MyTalkActivity.buildIntent(RuntimeEnvironment.getApplication(), "voa")).setup().get();
        RecyclerView list = activity.findViewById(R.id.released_recycler_view);
        assertNotNull(list);
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void onlyTheOwnerDeletesAWork() {
        CommonVars.domain = "concept2.test";
        DataManager dm = DataManager.getInstance();
        try {
            dm.deleteReleaseRecords("501", 1001).blockingAwait();
            fail("deleted another user's work");
        } catch (RuntimeException expected) {
        }
        dm.deleteReleaseRecords("502", 1001).blockingAwait();
        List<DubWork> works = dm.getDubbingWorks(1001, "voa").blockingGet();
        assertEquals(1, works.size());
        assertEquals(503, works.get(0).id);
    }
}
