/*
 * Gson model of one banner slide. Gson uses the no-argument constructor, and the full constructor
 * builds slides in code.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 轮播图; id is the course pack it opens, 0 for a web page.
 */
public class SlideShowDataBean {

    @SerializedName("id")
    public int id;
    @SerializedName("price")
    public String price;
    @SerializedName("name")
    public String name;
    @SerializedName("pic")
    public String pic;
    @SerializedName("ownerid")
    public String ownerId;
    /**
     * The server's "desc1" key fills this field.
     */
    @SerializedName("desc1")
    public String description;

    public SlideShowDataBean() {
    }

    /**
     * Each argument is assigned to the field of the same name, and nothing is checked.
     */
    public SlideShowDataBean(int id, String price, String name, String pic, String ownerId, String description) {
        this.id = id;
        this.price = price;
        this.name = name;
        this.pic = pic;
        this.ownerId = ownerId;
        this.description = description;
    }
}
