/*
 * One eagerly created, process-wide holder for a list of author id strings. setFollowAuthorIds
 * keeps the caller's list itself, and clear empties whichever list is current, including that
 * caller's list.
 */
package com.zaldenix.headlinelibrary.ui.video;

import java.util.ArrayList;

/**
 * 关注作者列表数据持有器
 */
class FollowDataHolder {

    private static final FollowDataHolder sInstance = new FollowDataHolder();
    private ArrayList<String> followAuthorIds;

    public static FollowDataHolder getInstance() {
        return sInstance;
    }

    private FollowDataHolder() {
        followAuthorIds = new ArrayList<>();
    }

    public void setFollowAuthorIds(ArrayList<String> ids) {
        followAuthorIds = ids;
    }

    public ArrayList<String> getFollowAuthorIds() {
        return followAuthorIds;
    }

    public void clear() {
        followAuthorIds.clear();
    }
}
