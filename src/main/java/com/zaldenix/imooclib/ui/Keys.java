/*
 * String constants shared as keys; every value is the lower-case, underscore-separated form of its
 * constant's name.
 */
package com.zaldenix.imooclib.ui;

public interface Keys {

    String COURSE = "course";
    String TITLE = "title";
    String URL = "url";
    String POSITIVE = "positive";
    String NEGATIVE = "negative";
    String TITLE_ID = "title_id";
    String DOWNLOAD = "download";
    String SHOW_BACK = "show_back";
    String COURSE_GROUP_ID = "course_group_id";
    String PACK_TYPE_DESCRIPTION = "pack_type_description";
    String OWNER_ID = "owner_id";
    String PACK_ID = "pack_id";

}
