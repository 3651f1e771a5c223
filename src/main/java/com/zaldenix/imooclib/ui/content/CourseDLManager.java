/*
 * Keeps one shared registry of course downloads, pairing a courseware download and a video
 * download per course and driving both through the DLManager singleton. query rebuilds a
 * CourseDLTask from tasks DLManager already knows by tag. download and resume create and enqueue
 * DLTaskInfo objects wired to the CourseDLTask's own listeners, while stop and cancel act on both
 * parts together. A size-limited LruCache keyed by course id remembers each course's CourseDLTask,
 * so repeated queries return the same object and its listener.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.util.LruCache;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.util.PathUtil;

import java.io.File;

/**
 * Course download manager
 */
public class CourseDLManager {
    /**
     * Created eagerly when the class loads; every caller shares this instance and its cache.
     */
    private static CourseDLManager sInstance = new CourseDLManager();
    private static final int SIZE = 20;
    /**
     * LruCache counts entries here, so at most SIZE courses are kept and the least recently used
     * one is evicted. An evicted course is rebuilt by query from DLManager on its next lookup.
     */
    private final LruCache<Integer, CourseDLTask> mCache;
    private final DLManager mDLManager;

    static CourseDLManager getInstance() {
        return sInstance;
    }

    private CourseDLManager() {
        mDLManager = DLManager.getInstance();
        mCache = new LruCache<>(SIZE);
    }

    /**
     * Returns the cached task, or builds one from the DLManager records found under the course's
     * PPT and video tags for this userLevel. A course with neither record gives null and is not
     * cached, since LruCache rejects null values. A course with only one record gives a task whose
     * other part stays null.
     */
    CourseDLTask query(Course course, int userLevel) {
        CourseDLTask courseDLTask = mCache.get(course.id);
        if (courseDLTask != null) {
            //下载任务已经存在
            return courseDLTask;
        } else {
            DLTaskInfo pptTask = null, videoTask;

            boolean hasPPT = course.hasPPT();
            if (hasPPT) {
                //根据TAG查询
                String tag = course.getPPTDownloadTag(userLevel);
                pptTask = mDLManager.getDLTaskInfo(tag);
            }

            videoTask = null;

            boolean hasVideo = course.hasVideo();
            if (hasVideo) {
                String tag = course.getVideoDownloadTag(userLevel);
                videoTask = mDLManager.getDLTaskInfo(tag);
            }

            if (pptTask != null || videoTask != null) {
                courseDLTask = new CourseDLTask();
                courseDLTask.taskPPT = pptTask;
                courseDLTask.taskVideo = videoTask;
            }

            if (courseDLTask != null) {
                mCache.put(course.id, courseDLTask);
            }

            return courseDLTask;
        }
    }

    /**
     * courseDLTask must be non-null, because both new parts take their listeners from it and it
     * replaces whatever the cache held for this course. Both parts are enqueued without checking
     * hasPPT or hasVideo.
     */
    void download(final Context context, final Course course, final int userLevel,
                  final int bMode, final CourseDLTask courseDLTask,
                  final CourseDLTask.TDListener listener) {
        DLTaskInfo pptTask = new DLTaskInfo();
        pptTask.tag = course.getPPTDownloadTag(userLevel);
        pptTask.filePath = PathUtil.getMicroClassPath(context);
        pptTask.fileName = course.getZipFilename();
        pptTask.category = "imooc_course_ppt";
        pptTask.initalizeUrl(course.getZipUrl());
        pptTask.setDListener(courseDLTask.mPPTListener);
        courseDLTask.taskPPT = pptTask;

        DLTaskInfo videoTask = new DLTaskInfo();
        videoTask.tag = course.getVideoDownloadTag(userLevel);
        videoTask.filePath = PathUtil.getMicroClassPath(context);
        videoTask.fileName = course.getVideoFilename();
        videoTask.initalizeUrl(course.getVideoUrl(bMode, userLevel));
        videoTask.category = "imooc_course_video";
        // Only the video part gets a chunk size, taken from the course.
        int chunkSize = course.getVideoChunkSize();
        videoTask.setChunkSize(chunkSize);
        videoTask.setDListener(courseDLTask.mVideoListener);
        courseDLTask.taskVideo = videoTask;

        // Set before the parts are enqueued, so any callback raised from addDownloadTask already
        // reaches this listener.
        courseDLTask.mListener = listener;

        mDLManager.addDownloadTask(pptTask);
        mDLManager.addDownloadTask(videoTask);

        mCache.put(course.id, courseDLTask);
    }

    /**
     * Stops each part only when its state is 2 or 3; a part in any other state, or a missing part,
     * is left untouched.
     */
    void stop(CourseDLTask courseDLTask) {
        if (courseDLTask.taskPPT != null) {
            int state = courseDLTask.taskPPT.state;
            if (state == 2 ||
                    state == 3) {
                mDLManager.stopTask(courseDLTask.taskPPT);
            }
        }

        if (courseDLTask.taskVideo != null) {
            int state = courseDLTask.taskVideo.state;
            if (state == 2 ||
                    state == 3) {
                mDLManager.stopTask(courseDLTask.taskVideo);
            }

        }
    }

    /**
     * Each existing part is resumed only from state 4 or -1, after its listener is attached again.
     * A missing part is created from the course data and enqueued.
     */
    void resume(Context context, CourseDLTask courseDLTask, Course course,
                int userLevel, int bMode) {
        if (courseDLTask.taskPPT != null) {
            int state = courseDLTask.taskPPT.state;
            if (state == 4 ||
                    state == -1) {
                courseDLTask.taskPPT.setDListener(courseDLTask.mPPTListener);
                mDLManager.resumeTask(courseDLTask.taskPPT);
            }
        } else {
            DLTaskInfo pptTask = new DLTaskInfo();
            pptTask.tag = course.getPPTDownloadTag(userLevel);
            pptTask.filePath = PathUtil.getMicroClassPath(context);
            pptTask.fileName = course.getZipFilename();
            pptTask.category = "imooc_course_ppt";
            pptTask.initalizeUrl(course.getZipUrl());
            pptTask.setDListener(courseDLTask.mPPTListener);

            courseDLTask.taskPPT = pptTask;
            mDLManager.addDownloadTask(pptTask);
        }


        if (courseDLTask.taskVideo != null) {
            int state = courseDLTask.taskVideo.state;
            if (state == 4 ||
                    state == -1) {
                courseDLTask.taskVideo.setDListener(courseDLTask.mVideoListener);
                mDLManager.resumeTask(courseDLTask.taskVideo);
            }
        } else {
            DLTaskInfo videoTask = new DLTaskInfo();
            videoTask.tag = course.getVideoDownloadTag(userLevel);
            videoTask.filePath = PathUtil.getMicroClassPath(context);
            videoTask.fileName = course.getVideoFilename();
            videoTask.initalizeUrl(course.getVideoUrl(bMode, userLevel));
            videoTask.category = "imooc_course_video";
            videoTask.setDListener(courseDLTask.mVideoListener);

            courseDLTask.taskVideo = videoTask;

            mDLManager.addDownloadTask(videoTask);
        }
    }

    void cancel(CourseDLTask courseDLTask, Course course) {
        if (courseDLTask.taskPPT != null) {
            mDLManager.cancelTask(courseDLTask.taskPPT);
        }

        if (courseDLTask.taskVideo != null) {
            mDLManager.cancelTask(courseDLTask.taskVideo);
        }

        // Removing the entry lets the next query rebuild the task from whatever DLManager still
        // holds.
        mCache.remove(course.id);
    }

    /**
     * Deletes a downloaded lesson: its tasks with their files and records, the courseware unzipped
     * for playing (PPTActivity), and the task this manager keeps for the course list.
     */
    public static void delete(Context context, Course course, int packId) {
        DLManager dl = sInstance.mDLManager;
        // All three tags are cancelled, including the text tag, which no other method here
        // creates.
        for (String tag : new String[]{course.getPPTDownloadTag(packId), course.getVideoDownloadTag(packId),
                course.getTextDownloadTag(packId)}) {
            dl.cancelTask(dl.getDLTaskInfo(tag), true);
        }
        // The course folder is the micro class path with the course id appended; for id 42 that is
        // the path followed by 42.
        deleteAll(new File(PathUtil.getMicroClassPath(context) + course.id));
        sInstance.mCache.remove(course.id);
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete fails on
     * a non-empty directory. listFiles returns null for a plain file or a missing path, which ends
     * the recursion. Failed deletions are ignored.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
