/*
 * Groups a user's counters, a relation code and descriptive strings into one object that its
 * single constructor fills completely. The fields stay public and mutable afterwards.
 */
package com.zaldenix.headlinelibrary.data.model;

public class UserBasicInfo {
    public int credit;
    public int follower;
    public int following;
    public int relation;
    public int doings;
    public int views;
    public String gender;
    public String text;
    public String distance;

    /**
     * All six ints are positional, so the compiler cannot catch swapped arguments such as credit
     * and views; callers must follow this exact order.
     */
    public UserBasicInfo(int credit,
                         int follower,
                         int following,
                         int relation,
                         int doings,
                         int views,
                         String gender,
                         String text,
                         String distance) {
        this.credit = credit;
        this.follower = follower;
        this.following = following;
        this.relation = relation;
        this.doings = doings;
        this.views = views;
        this.gender = gender;
        this.text = text;
        this.distance = distance;
    }
}
