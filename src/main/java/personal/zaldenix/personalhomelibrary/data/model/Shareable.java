package personal.zaldenix.personalhomelibrary.data.model;

/**
 * What the share dialog needs of a shared item.
 */
public interface Shareable {

    /**
     * Only the link takes appName, so it can vary by app.
     */
    String getShareUrl(String appName);

    String getShareImageUrl();

    String getShareAudioUrl();

    String getShareTitle();

    String getShareLongText();

    String getShareShortText();
}
