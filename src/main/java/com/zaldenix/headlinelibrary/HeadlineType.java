/*
 * Maps a headline's type string to what the library may do with it and how it is labelled. Three
 * fixed lists drive the checks. The audio and video lists decide collecting, saving and the icon,
 * and downloading and evaluating further exclude news and the two small-video types. getTopic
 * folds related types onto one shared topic, and isHeadline tests a topic against the topic list.
 * Every check is an exact, case-sensitive string match, so each could method refuses an unknown or
 * null type.
 */
package com.zaldenix.headlinelibrary;

import java.util.Arrays;
import java.util.List;

/**
 * The kinds of headline content (the "type" of a Headline) and what each allows.
 */
public class HeadlineType {
    /**
     * The audio and video lists share no entry, so a type is audio, video or unknown; unknown
     * types still get the audio icon.
     */
    private static final List<String> AUDIO = Arrays.asList("voa", "csvoa", "bbc", "song", "news");
    private static final List<String> VIDEO = Arrays.asList("voavideo", "ted", "bbcwordvideo",
            "meiyu", "topvideos", "japanvideos", "headline", "smallvideo", "smallvideojp");
    /**
     * Every topic that getTopic gives for a known type is listed here; "headline" is listed too,
     * even though getTopic turns it into "news".
     */
    private static final List<String> TOPICS = Arrays.asList("voa", "bbc", "ted", "song", "news",
            "japanvideos", "smallvideo", "headline");

    /**
     * The lesson topic that records, evaluations and rankings are filed under.
     */
    public static String getTopic(String type) {
        // A null type has no topic; the empty string it gets matches no entry of TOPICS, so
        // isHeadline rejects it.
        if (type == null) {
            return "";
        }
        // Example: "bbcwordvideo" becomes "bbc" and "topvideos" becomes "voa", so their records
        // are filed together with plain "bbc" and "voa" records.
        switch (type) {
            case "news":
            case "headline":
                return "news";
            case "bbc":
            case "bbcwordvideo":
                return "bbc";
            case "csvoa":
            case "voa":
            case "voavideo":
            case "meiyu":
            case "topvideos":
                return "voa";
            case "smallvideojp":
                return "smallvideo";
            // Types without a shared topic, such as "ted" or an unknown string, serve as their own
            // topic.
            default:
                return type;
        }
    }

    /**
     * Whether a lesson topic (as from getTopic, or "headline", which Util.accomplishType files video
     * headlines under) belongs to the headline library.
     */
    public static boolean isHeadline(String topic) {
        return TOPICS.contains(topic);
    }

    public static boolean isAudio(String type) {
        return AUDIO.contains(type);
    }

    public static boolean isVideo(String type) {
        return VIDEO.contains(type);
    }

    /**
     * Video headlines ("headline") download too: HeadlineDownloadManager names and fetches their
     * .mp4 and VideoHeadlineFragment plays the downloaded file.
     */
    public static boolean couldDownload(String type) {
        // Example: "voa" and "ted" pass. "news" is audio and "smallvideo" and "smallvideojp" are
        // video, but all three are excluded. An unknown type fails the first test.
        return (isAudio(type) || isVideo(type)) && !"news".equals(type)
                && !"smallvideo".equals(type) && !"smallvideojp".equals(type);
    }

    public static boolean couldCollect(String type) {
        return isAudio(type) || isVideo(type);
    }

    public static boolean couldBeSaved(String type) {
        return isAudio(type) || isVideo(type);
    }

    /**
     * Evaluation is offered for exactly the types that can be downloaded.
     */
    public static boolean couldEvaluate(String type) {
        return couldDownload(type);
    }

    /**
     * Search adds "news" to the downloadable types; the small-video types still cannot be
     * searched.
     */
    public static boolean couldSearch(String type) {
        return couldDownload(type) || "news".equals(type);
    }

    public static int getHeadlineTypeNameId(String type) {
        // Null is switched as the empty string, which avoids the NullPointerException that a
        // switch on a null String throws and falls through to the "other" name.
        switch (type == null ? "" : type) {
            case "news":
                return R.string.headline_type_news;
            case "headline":
                return R.string.headline_type_headline;
            case "voa":
            case "csvoa":
                return R.string.headline_type_voa;
            case "voavideo":
                return R.string.headline_type_voavideo;
            case "bbc":
                return R.string.headline_type_bbc;
            case "bbcwordvideo":
                return R.string.headline_type_bbcwordvideo;
            case "ted":
                return R.string.headline_type_ted;
            case "meiyu":
                return R.string.headline_type_meiyu;
            case "topvideos":
                return R.string.headline_type_topvideos;
            case "japanvideos":
                return R.string.headline_type_japanvideos;
            case "song":
                return R.string.headline_type_song;
            case "smallvideo":
            case "smallvideojp":
                return R.string.headline_type_smallvideo;
            default:
                return R.string.headline_type_other;
        }
    }

    public static int getHeadlineTypeIconId(String type) {
        // Only video types get the video icon; audio and unknown types, null included, get the
        // audio one.
        return isVideo(type) ? R.drawable.headline_type_video : R.drawable.headline_type_audio;
    }
}
