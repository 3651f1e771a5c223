package com.zaldenix.module.favor.data.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A collected item of one user. flag "1" means collected and "0" deleted; synflg "1" means the
 * server knows the row's state and "0" that it still has to be pushed.
 */
@Getter
@Setter
public class BasicFavorPart {
    /**
     * id, userId and type together key the row; two parts sharing all three overwrite each other
     * when saved.
     */
    private String id;
    private String pic;
    private String title;
    private String titleCn;
    private String insertFrom;
    private String source;
    private String type;
    private String flag;
    private String seriesId;
    private String createTime;
    private String category;
    private String categoryName;
    private String sound;
    private String userId;
    private String synflg;
    private String other1;
    private String other2;
    private String other3;
    private String collectTime;
}
