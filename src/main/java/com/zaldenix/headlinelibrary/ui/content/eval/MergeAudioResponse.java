/*
 * A published merged reading together with the values needed to share it. The link is built from
 * the reading id, the app id, the type and the merge file name.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.content.Context;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.module.commonvar.CommonVars;

/**
 * A published merged reading, with what sharing it needs.
 */
public class MergeAudioResponse {
    public int id;
    public int credit;
    public String type;
    public String path;
    public int voaId;
    public String imgUrl;
    public String title;
    public String titleCn;
    public String description;
    public String username;
    public String mergeUrl;

    public String getShareUrl() {
        return "http://voa." + CommonVars.domain + "/voa/play.jsp?id=" + id
                + "&appid=" + IHeadlineManager.appId + "&apptype=" + type + "&addr=" + mergeUrl;
    }

    public String getShareImageUrl() {
        return imgUrl;
    }

    public String getShareTitle(Context context) {
        // The share title is formatted from a string resource with the username and the title.
        return context.getString(R.string.headline_merge_share_title, username, title);
    }

    public String getShareShortText(Context context) {
        return titleCn;
    }
}
