/*
 * Runs real downloads through the download manager against the local replacement server and saves
 * the files into a per-test temporary folder. Each test builds a task with task(), passes it to
 * the shared DLManager singleton, and then calls await(). await() keeps running the main looper
 * until the Recorder listener has seen a terminal callback. The tests cover a full download, a
 * resume that starts from an existing partial file, and a missing file that must end in error with
 * nothing stored.
 */
package com.zaldenix.dlex.bizs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DLManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test of the class, so every task URL below has a server to
        // answer it.
        ReplacementServer.start();
    }

    /** Records the callbacks in order. */
    static class Recorder extends SimpleDListener {
        /**
         * Callback names in arrival order. The tests read the first and last entries, and await()
         * polls this list for "finish" or "error".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Each of these three fields is set by one callback and keeps its default (0 or null) if
         * that callback never fires.
         */
        int size;
        File file;
        int status;

        @Override
        public void onStart(String fileName, String realUrl, int fileSize) {
            calls.add("start");
            size = fileSize;
        }

        @Override
        public void onFinish(File file) {
            calls.add("finish");
            this.file = file;
        }

        @Override
        public void onError(int status, String error) {
            calls.add("error");
            this.status = status;
        }
    }

    /**
     * The file goes into this test's own temporary folder and is named after the tag. The tag is
     * also the key that getDLTaskInfo looks up later.
     */
    private DLTaskInfo task(String tag, String url, Recorder recorder) {
        DLTaskInfo info = new DLTaskInfo();
        info.tag = tag;
        info.category = "imovie_episode_video";
        info.filePath = tmp.getRoot().getPath();
        info.fileName = tag + ".mp4";
        info.initalizeUrl(url);
        info.setDListener(recorder);
        return info;
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, so about 5 s. Idling the main looper lets
     * callbacks posted to it run. On timeout it returns without failing, and the assertions that
     * follow report the failure.
     */
    private void await(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && !recorder.calls.contains("finish") && !recorder.calls.contains("error"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsEpisodeFileToStorage() throws Exception {
        Recorder recorder = new Recorder();
        DLTaskInfo info = task("ep_12_2", "http://tv.concept2.test/series/12/2.mp4", recorder);
        DLManager manager = DLManager.getInstance();
        manager.addDownloadTask(info);
        await(recorder);

        assertEquals("start", recorder.calls.get(0));
        assertEquals("finish", recorder.calls.get(recorder.calls.size() - 1));
        // The served body is 45 * 2048 = 92160 bytes. The size reported at start must equal the
        // size of the file on disk.
        assertEquals(45 * 2048, recorder.size);
        byte[] bytes = Files.readAllBytes(recorder.file.toPath());
        assertEquals(45 * 2048, bytes.length);
        // The body begins with the request path, whose 16 bytes show which file was served.
        assertArrayEquals("/series/12/2.mp4".getBytes(), java.util.Arrays.copyOf(bytes, 16));
        // State 5 is the value passed to the category query below, so the finished task must be
        // found there.
        assertEquals(5, info.state);
        assertEquals(100, info.getCurrentPercentage());
        assertTrue(info.isFileExist());
        assertTrue(manager.getDLTaskInfosByCategoryAndState("imovie_episode_video", 5).contains(info));
        assertEquals(info, manager.getDLTaskInfo("ep_12_2"));

        // Passing true also removes the file, as the two checks after it require: the task is gone
        // from the manager and the file no longer exists.
        manager.cancelTask(info, true);
        assertNull(manager.getDLTaskInfo("ep_12_2"));
        assertFalse(info.isFileExist());
    }

    @Test
    public void aResumedEpisodeDownloadKeepsWhatItHasAndFetchesTheRest() throws Exception {
        Recorder recorder = new Recorder();
        // Same URL as the first test but a different tag, so the file name differs and the partial
        // file written below belongs to this task only.
        DLTaskInfo info = task("ep_12_3", "http://tv.concept2.test/series/12/2.mp4", recorder);
        // 1000 bytes were stored (as zeros here) before the download stopped.
        Files.write(new File(info.filePath, info.fileName + ".dltmp").toPath(), new byte[1000]);
        DLManager.getInstance().resumeTask(info);
        await(recorder);

        assertEquals(45 * 2048, recorder.size);
        byte[] bytes = Files.readAllBytes(recorder.file.toPath());
        assertEquals(45 * 2048, bytes.length);
        // The 1000 zero bytes written before resuming must be kept unchanged. The next check
        // expects path byte 1000 % 16 = 8 at file offset 1000, which shows the rest was fetched
        // from that offset.
        assertArrayEquals(new byte[1000], java.util.Arrays.copyOf(bytes, 1000));
        // Byte 1000 of the file is byte 1000 of the server's answer: its path repeated.
        assertEquals("/series/12/2.mp4".getBytes()[1000 % 16], bytes[1000]);
    }

    @Test
    public void missingFileEndsInErrorWithoutFile() throws Exception {
        Recorder recorder = new Recorder();
        // Series 99 is not served, and the expected status 404 below relies on that.
        DLTaskInfo info = task("ep_99_1", "http://tv.concept2.test/series/99/1.mp4", recorder);
        DLManager.getInstance().addDownloadTask(info);
        await(recorder);

        assertEquals("error", recorder.calls.get(recorder.calls.size() - 1));
        assertEquals(404, recorder.status);
        assertTrue(info.isError());
        assertFalse(info.isFileExist());
        // length() is 0 both for an empty file and for a missing one, so this passes in either
        // case as long as no bytes were kept.
        assertFalse(new File(info.filePath, info.fileName + ".dltmp").length() > 0);
    }
}
