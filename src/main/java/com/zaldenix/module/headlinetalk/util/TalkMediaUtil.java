/*
 * Builds the tags that key talk sound, background-music and video downloads, derives the "_s"
 * variant of a sound URL, and picks the video URL path by app type.
 */
package com.zaldenix.module.headlinetalk.util;

import android.util.Pair;

import com.zaldenix.module.commonvar.CommonVars;

public class TalkMediaUtil {

    public static String getSoundDownloadTag(String talkId, String soundNo) {
        return "talk_sound_" + talkId + "_" + soundNo;
    }

    public static String getNoVoiceBGMDownloadTag(String audioId, String bgmSuffix) {
        return "talk_audio_" + audioId + "_" + bgmSuffix;
    }

    public static String getVideoDownloadTag(String talkId, String videoId) {
        return "talk_video_" + talkId + "_" + videoId;
    }

    public static Pair<String, String> parseSoundUrl(String originUrl) {
        // The last dot is used, so the extension keeps its dot; e.g. ".../a.mp3" becomes
        // ".../a_s.mp3" with extension ".mp3". A URL with no dot gives index -1, and substring
        // then throws.
        int index = originUrl.lastIndexOf('.');
        String extension = originUrl.substring(index);
        String urlWithoutExtension = originUrl.substring(0, index);
        return new Pair<>(urlWithoutExtension + "_s" + extension, extension);
    }


    public static String getVideoUrl(String appTypeId, String videoId) {
        String videoUrl;
        // Only "bbcwordvideo" uses the minutes path; every other type uses the voa path, and a
        // null appTypeId throws.
        if (appTypeId.equals("bbcwordvideo")) {
            videoUrl = "http://static0." + CommonVars.domain + "/video/minutes/" + videoId + ".mp4";
        } else {
            videoUrl = "http://static0." + CommonVars.domain + "/video/voa/" + videoId + ".mp4";
        }
        return videoUrl;
    }
}
