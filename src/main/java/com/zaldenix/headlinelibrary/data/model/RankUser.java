/*
 * Describes one leaderboard entry decoded by Gson, with name and imgSrc defaulting to "" and vip
 * to "0". getDisplayName chooses what to show. equals and hashCode cover all eight fields, so two
 * entries match only when every value is the same, not just uid.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class RankUser {
    @SerializedName("uid")
    public int uid;
    @SerializedName("name")
    public String name = "";
    @SerializedName("imgSrc")
    public String imgSrc = "";
    @SerializedName("count")
    public int count;
    @SerializedName("scores")
    public int scores;
    @SerializedName("ranking")
    public int ranking;
    @SerializedName("sort")
    public int sort;
    @SerializedName("vip")
    public String vip = "0";//vip标识

    public String getName() {
        return name;
    }

    /**
     * Falls back to the uid when name is null, empty, or the literal text "null" or "none". For
     * example, uid 42 with the name "none" displays "42".
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(name) || "null".equals(name) || "none".equals(name)) {
            return String.valueOf(uid);
        } else {
            return name;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a plain RankUser.
        if (o == null || getClass() != o.getClass()) return false;
        RankUser user = (RankUser) o;
        return uid == user.uid &&
                count == user.count &&
                scores == user.scores &&
                ranking == user.ranking &&
                sort == user.sort &&
                Objects.equals(name, user.name) &&
                Objects.equals(imgSrc, user.imgSrc) &&
                Objects.equals(vip, user.vip);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals checks, which keeps the two consistent.
        return Objects.hash(uid, name, imgSrc, count, scores, ranking, sort, vip);
    }

    @Override
    public String toString() {
        return "RankUser{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", imgSrc='" + imgSrc + '\'' +
                ", count=" + count +
                ", scores=" + scores +
                ", ranking=" + ranking +
                ", sort=" + sort +
                ", vip='" + vip + '\'' +
                '}';
    }
}
