/*
 * Mutable pair of advertiser id and tag id, defaulting to 0 and the empty string; the accessors
 * are named adv_id while the field is advId.
 */
package com.yd.saas.base.widget;

public class AdInfo {
    private int advId = 0;
    private String tagid = "";

    public int getAdv_id() {
        return advId;
    }

    public void setAdv_id(int adv_id) {
        this.advId = adv_id;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }
}
