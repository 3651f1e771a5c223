package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 教师
 */
public class Teacher {

    @SerializedName("name")
    public String name;
    /**
     * A field stays null when the JSON has no key for it.
     */
    @SerializedName("description")
    public String description;
    /**
     * Image file name under the teacher resource folder.
     */
    @SerializedName("image")
    public String image;
}
