/*
 * Maps a content topic name to the name used for comments or for speech; unlisted topics pass
 * through unchanged for comments but fall back to voa for speech.
 */
package personal.zaldenix.personalhomelibrary.utils;

public class TopicUtils {
    public static String getCommentTopic(String oldTopic) {
        String newTopic;
        // A String switch throws NullPointerException when oldTopic is null.
        switch (oldTopic) {
            case "news":
                newTopic = "cmsnews";
                break;
            case "bbcwordvideo":
                newTopic = "bbc";
                break;
            case "voavideo":
                newTopic = "csvoa";
                break;
            default:
                newTopic = oldTopic;
        }
        return newTopic;
    }

    public static String getSpeechTopic(String oldTopic) {
        String newTopic;
        switch (oldTopic) {
            case "ted":
                newTopic = "ted";
                break;
            case "bbc":
            case "bbcwordvideo":
                newTopic = "bbc";
                break;
            // Any other topic, e.g. "news" or "voavideo", maps to "voa".
            default:
                newTopic = "voa";
        }
        return newTopic;
    }
}
