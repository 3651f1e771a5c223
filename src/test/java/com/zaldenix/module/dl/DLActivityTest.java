/*
 * Checks with Robolectric that the download list screen shows only parts whose downloaded file is
 * still on disk, drops the other rows from the database, and posts the tapped part on the default
 * EventBus. The test seeds the download database and registers one task backed by a real temporary
 * file. It then builds the activity, polls until the adapter fills, lays out the list and reads
 * the first row. The test object is subscribed to the bus only around the click, so the captured
 * part can only come from that tap.
 */
package com.zaldenix.module.dl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DLActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by onEvent while the test is registered on the bus; stays null if no part is posted.
     */
    private BasicDLPart opened;

    @Subscribe
    public void onEvent(BasicDLPart part) {
        opened = part;
    }

    /**
     * Only one task is created below, tagged "voa101": the type and id of the first part. Part 102
     * has neither a task nor a file.
     */
    private static BasicDLPart part(String id, String title) {
        BasicDLPart part = new BasicDLPart();
        part.setId(id);
        part.setType("voa");
        part.setTitle(title);
        part.setCategoryName("Science");
        part.setDownloadTime("2024-03-05 09:00:00");
        return part;
    }

    @Test
    public void listsDownloadedFilesDropsLostOnesAndHandsOnATap() throws Exception {
        // A fresh database each test: the manager is a process-wide singleton.
        java.lang.reflect.Field instance = BasicDLDBManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the target is null; init below then builds a new manager on the
        // application context.
        instance.set(null, null);
        BasicDLDBManager.init(RuntimeEnvironment.getApplication());
        BasicDLDBManager db = BasicDLDBManager.getInstance();
        db.insertBasicHDsDLPart(part("101", "Rivers of the World"));
        db.insertBasicHDsDLPart(part("102", "Lost file"));
        DLTaskInfo task = new DLTaskInfo();
        task.tag = "voa101";
        task.filePath = tmp.getRoot().getPath();
        task.fileName = "101.mp3";
        // An empty file is enough: it makes part 101's download present on disk, while part 102
        // has none.
        new File(task.filePath, task.fileName).createNewFile();
        DLManager.getInstance().resumeTask(task); // registers the tag

        DLActivity activity = Robolectric.buildActivity(DLActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The list fills asynchronously: up to 300 rounds of 10 ms, about 3 s, each running
        // pending main looper tasks, stopping as soon as a row exists.
        for (int i = 0; i < 300 && recycler.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView creates child views only on layout, so without these two calls
        // getChildAt(0) would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);

        assertEquals(1, recycler.getAdapter().getItemCount());
        // Part 102 was removed from the database, not merely hidden from the list.
        assertEquals(1, db.queryAllBasicHDsDLPart().size());
        TextView title = recycler.getChildAt(0).findViewById(R.id.text_title);
        assertEquals("Rivers of the World", title.getText().toString());

        // Registered only for the click and unregistered before asserting, so this object does not
        // stay on the shared default bus.
        EventBus.getDefault().register(this);
        recycler.getChildAt(0).findViewById(R.id.linear_container).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("101", opened.getId());
        // Runs whatever the click left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
