package com.zaldenix.module.dl;

import lombok.Getter;
import lombok.Setter;

/**
 * A downloaded item as the download list shows it. Its task in DLManager is found by getDownTag.
 */
@Getter
@Setter
public class BasicDLPart {
    private String id;
    private String type;
    private String title;
    private String titleCn;
    private String pic;
    private String category;
    private String categoryName;
    /**
     * When it was downloaded; the list shows its first 10 characters (the date).
     */
    private String createTime;
    private String insertFrom;
    private String sound;

    /**
     * Another name for setCreateTime; both write createTime.
     */
    public void setDownloadTime(String downloadTime) {
        this.createTime = downloadTime;
    }

    /**
     * The tag its download task was given: type followed by id.
     */
    public String getDownTag() {
        // For example type "video" and id "12" give "video12"; null fields appear as "null" in the
        // tag.
        return type + id;
    }
}
