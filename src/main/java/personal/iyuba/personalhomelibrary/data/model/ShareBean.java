/*
 * Builds a share from a doing's fields. The link points at a page for its feed id on the ai
 * subdomain of CommonVars.domain. The title falls back to a fixed default line when the message is
 * empty. The long text joins the app name tag, user name, title and link.
 */
package personal.iyuba.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.zaldenix.module.commonvar.CommonVars;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.data.model.Shareable;

/**
 * A doing shared from its reply screen: its image (or video thumbnail), text and feed id.
 */
public class ShareBean implements Shareable {
    public String idType;
    public String username;
    public String type;
    public String image;
    public String audio;
    public String message;
    public String feedId;

    public ShareBean(String idType, String username, String type, String image, String audio,
                     String message, String feedId) {
        this.idType = idType;
        this.username = username;
        this.type = type;
        this.image = image;
        this.audio = audio;
        this.message = message;
        this.feedId = feedId;
    }

    @Override
    public String getShareUrl(String appName) {
        // For example, feedId 42 ends the link with d.jsp?feedid=42.
        return "http://ai." + CommonVars.domain + "/management/d.jsp?feedid=" + feedId;
    }

    @Override
    public String getShareImageUrl() {
        return image;
    }

    @Override
    public String getShareAudioUrl() {
        return audio;
    }

    @Override
    public String getShareTitle() {
        // A null or empty message uses the fixed default title.
        return TextUtils.isEmpty(message) ? "学英语来爱语吧" : message;
    }

    @Override
    public String getShareLongText() {
        // For example, app name A, user bob and message hi give "#A#bob: hi " followed by the
        // link.
        return "#" + PersonalHomeManager.appName + "#" + username + ": " + getShareTitle() + " "
                + getShareUrl(PersonalHomeManager.appName);
    }

    @Override
    public String getShareShortText() {
        return getShareTitle();
    }
}
