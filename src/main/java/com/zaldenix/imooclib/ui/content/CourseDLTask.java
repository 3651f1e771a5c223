/*
 * Holds the two DLTaskInfo parts of one course download and funnels their callbacks into a single
 * TDListener. Each part has its own IDListener that forwards start, progress, stop, finish and
 * error to the matching PPT or video method. Each callback checks mListener, so events arriving
 * while none is set are dropped. The getters read state and byte counts straight from the parts,
 * reporting false or zero for a missing part, and getState folds both states into one value.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.IDListener;

import java.io.File;

/**
 * Download task of a course, made of its PPT part and its video part
 */

class CourseDLTask {
    DLTaskInfo taskPPT;
    DLTaskInfo taskVideo;
    /**
     * May be null and can be swapped at any time through setDListener; both forwarding listeners
     * read it on every callback.
     */
    TDListener mListener;

    /**
     * Given to DLManager as the PPT part's listener by CourseDLManager; onPrepare is ignored, and
     * onError drops the status and message.
     */
    IDListener mPPTListener = new IDListener() {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onStart(String fileName, String realUrl, int fileSize) {
            if (mListener != null) {
                mListener.onPPTStart(fileName, realUrl, fileSize);
            }
        }

        @Override
        public void onProgress(int process) {
            if (mListener != null) {
                mListener.onPPTProgress(process);
            }
        }

        @Override
        public void onStop(int progress) {
            if (mListener != null) {
                mListener.onPPTStop(progress);
            }
        }

        @Override
        public void onFinish(File file) {
            if (mListener != null) {
                mListener.onPPTFinish(file);
            }
        }

        @Override
        public void onError(int status, String error) {
            if (mListener != null) {
                mListener.onPPTError();
            }
        }
    };

    /**
     * Same forwarding as mPPTListener, for the video part.
     */
    IDListener mVideoListener = new IDListener() {
        @Override
        public void onPrepare() {

        }

        @Override
        public void onStart(String fileName, String realUrl, int fileSize) {
            if (mListener != null) {
                mListener.onVideoStart(fileName, realUrl, fileSize);
            }
        }

        @Override
        public void onProgress(int process) {
            if (mListener != null) {
                mListener.onVideoProgress(process);
            }
        }

        @Override
        public void onStop(int progress) {
            if (mListener != null) {
                mListener.onVideoStop(progress);
            }
        }

        @Override
        public void onFinish(File file) {
            if (mListener != null) {
                mListener.onVideoFinish(file);
            }
        }

        @Override
        public void onError(int status, String error) {
            if (mListener != null) {
                mListener.onVideoError();
            }
        }
    };


    void setDListener(TDListener listener) {
        mListener = listener;
    }

    /**
     * True only for an existing part whose state is 5.
     */
    boolean getPPTFinished() {
        return taskPPT != null &&
                taskPPT.state == 5;
    }

    boolean getVideoFinished() {
        return taskVideo != null &&
                taskVideo.state == 5;
    }

    /**
     * A missing part counts as 0 for both progress and total, so a ratio built from these getters
     * has to handle a zero total.
     */
    int getPPTProgress() {
        return taskPPT != null ?
                taskPPT.currentBytes : 0;
    }

    int getVideoProgress() {
        return taskVideo != null ?
                taskVideo.currentBytes : 0;
    }

    int getPPTTotal() {
        return taskPPT != null ?
                taskPPT.totalBytes : 0;
    }

    int getVideoTotal() {
        return taskVideo != null ?
                taskVideo.totalBytes : 0;
    }

    boolean isPPTFileExist() {
        return taskPPT != null &&
                taskPPT.isFileExist();
    }

    boolean isVideoFileExist() {
        return taskVideo != null &&
                taskVideo.isFileExist();
    }

    boolean isPPTError() {
        return taskPPT != null &&
                taskPPT.state == -1;
    }

    boolean isVideoError() {
        return taskVideo != null &&
                taskVideo.state == -1;
    }

    /**
     * 落后的状态提前
     */
    int getState() {
        // With no parts at all the result is -1, the same value isPPTError checks.
        if (taskPPT == null && taskVideo == null) {
            return -1;
        }

        // With only one part present, the result is 4 whatever that part's state is.
        if (taskPPT == null || taskVideo == null) {
            return 4;
        } else {
            if (taskPPT.state == taskVideo.state) {
                return taskPPT.state;
            } else {
                // Otherwise a 3 in either part wins; failing that, the smaller state is taken. For
                // example, PPT 2 and video 4 give 2, and PPT 3 and video 5 give 3.
                if (taskPPT.state == 3 ||
                        taskVideo.state == 3) {
                    return 3;
                }
                return Math.min(taskPPT.state, taskVideo.state);
            }
        }
    }

    /**
     * Receives both parts' events from the two IDListeners; errors arrive without their status or
     * message.
     */
    interface TDListener {
        void onPPTStart(String fileName, String realUrl, int fileSize);

        void onPPTProgress(int pptProgress);

        void onPPTStop(int pptProgress);

        void onPPTFinish(File file);

        void onPPTError();

        void onVideoStart(String fileName, String realUrl, int fileSize);

        void onVideoProgress(int videoProgress);

        void onVideoStop(int videoProgress);

        void onVideoFinish(File file);

        void onVideoError();
    }
}
