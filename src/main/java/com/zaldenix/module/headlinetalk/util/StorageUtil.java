/*
 * Names and locates the media files for each talk: video, background-music and sound files live in
 * a directory named after the talk id. Each file is first written under a "tmp"-prefixed name and
 * then renamed to its final name. The tmp and final names come from the same builder, so the
 * rename methods derive both from the same arguments, while the exist checks test only the final
 * name.
 */
package com.zaldenix.module.headlinetalk.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class StorageUtil {

    private static final String COMMENT_VOICE_NAME = "comment_voice";
    private static final String TMP_PREFIX = "tmp";

    public static File getMediaDir(Context context, String talkId) {
        // E.g. talk id "42" gives the directory talk_media_42 via BaseStorageUtil.getDir.
        return BaseStorageUtil.getDir(context, "talk_media_" + talkId);
    }

    // 临时名不包含目录
    public static String getVideoTmpFilename(String videoId) {
        // E.g. video id "7" gives "tmp7.mp4".
        return TMP_PREFIX + getVideoFilename(videoId);
    }

    public static String getBGMTmpFilename(String talkId, String bgmSuffix) {
        return TMP_PREFIX + getBGMFilename(talkId, bgmSuffix);
    }

    public static String getSoundTmpFilename(String talkId, String soundNo) {
        return TMP_PREFIX + getSoundFilename(talkId, soundNo);
    }

    // 正式名不包含目录
    public static String getVideoFilename(String videoId) {
        return videoId + ".mp4";
    }

    private static String getBGMFilename(String talkId, String bgmSuffix) {
        // The suffix is appended as is, so it must carry its own dot; e.g. "42" and ".mp3" give
        // "42.mp3".
        return talkId + bgmSuffix;
    }

    private static String getSoundFilename(String talkId, String soundNo) {
        // E.g. "42" and "1" give "42_sound1".
        return talkId + "_sound" + soundNo;
    }

    public static File getVideoFile(Context context, String talkId, String videoId) {
        return new File(getMediaDir(context, talkId), getVideoFilename(videoId));
    }

    public static File getBGMFile(Context context, String talkId, String audioId, String bgmSuffix) {
        // The file name is built from audioId; talkId only picks the directory.
        return new File(getMediaDir(context, talkId), getBGMFilename(audioId, bgmSuffix));
    }

    public static File getSoundFile(Context context, String talkId, String audioId, String soundNo) {
        return new File(getMediaDir(context, talkId), getSoundFilename(audioId, soundNo));
    }

    /**
     * mediaDirPath should be the getMediaDir path for the same talk, otherwise the check looks in
     * the wrong directory.
     */
    public static boolean isVideoExist(String mediaDirPath, String videoId) {
        return new File(mediaDirPath, getVideoFilename(videoId)).exists();
    }

    public static boolean isBGMExist(String mediaDirPath, String audioId, String bgmSuffix) {
        return new File(mediaDirPath, getBGMFilename(audioId, bgmSuffix)).exists();
    }

    public static boolean isSoundExist(String mediaDirPath, String talkId, String soundNo) {
        return new File(mediaDirPath, getSoundFilename(talkId, soundNo)).exists();
    }

    /**
     * Returns whatever renameFile reports; e.g. tmp7.mp4 in oldDir becomes 7.mp4.
     */
    public static boolean renameVideoFile(String oldDir, String videoId) {
        return BaseStorageUtil.renameFile(oldDir, getVideoTmpFilename(videoId), getVideoFilename(videoId));
    }

    public static boolean renameBGMFile(String oldDir, String audioId, String bgmSuffix) {
        return BaseStorageUtil.renameFile(oldDir, getBGMTmpFilename(audioId, bgmSuffix), getBGMFilename(audioId, bgmSuffix));
    }

    public static boolean renameSoundFile(String oldDir, String talkId, String soundNo) {
        return BaseStorageUtil.renameFile(oldDir, getSoundTmpFilename(talkId, soundNo), getSoundFilename(talkId, soundNo));
    }

    public static String getCommentVoicePath(Context context) throws IOException {
        // createTempFile creates a new, uniquely named file between the prefix and ".amr" on every
        // call, and throws IOException when it cannot.
        return File.createTempFile(COMMENT_VOICE_NAME, ".amr", BaseStorageUtil.getInnerStorageDir(context)).getAbsolutePath();
    }


}
