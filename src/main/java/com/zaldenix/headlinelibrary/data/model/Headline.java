/*
 * Represents one article or media item from several sources, decoded by Gson with alternate keys
 * so that records naming their id or time differently fill the same fields. Identity is the pair
 * of id and type, which equals, hashCode and getDownloadTag all use. getType folds many raw type
 * values into a few group names. Instances also travel as Parcelables, with writeToParcel and the
 * Parcel constructor handling 16 fields in matching order.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Headline implements Parcelable, IdPojo {


    /**
     * Type : happy365
     * Category : 20
     * Source : 新华社|纽约时报|The Japan Times|华盛顿时报|中国日报网|华盛顿邮报|今日悉尼|金融时报|BBC|1+1英语|VOA原创|路透社|美国周刊|朝日新闻|华尔街日报|读卖新闻
     * DescCn : 背了这么多年单词 原来副词是这样规定的！
     * CategoryName : 快乐学习
     * Title : Prepare to reorder books by lexile
     * Id : 1699
     * HotFlg : 0
     * Flag : al
     * ReadCount : 3005
     * CreateTime : 2017-03-14
     * Texts : 3
     * Title_cn : 做好按照字典排序书籍的准备
     * Video:视频链接地址
     */

    @SerializedName("Type")
    public String type;
    /**
     * The JSON key DescCn fills description.
     */
    @SerializedName("DescCn")
    public String description;
    @SerializedName("Category")
    public String categoryCode;
    @SerializedName("Title_cn")
    public String titleCn;
    /**
     * Accepts both the CreateTime and CreatTime spellings of the key.
     */
    @SerializedName(value = "CreateTime", alternate = {"CreatTime"})
    public String createTime;
    @SerializedName("Title")
    public String title;
    @SerializedName("CategoryName")
    public String categoryName;
    @SerializedName(value = "Sound", alternate = {"sound"})
    public String sound;
    @SerializedName(value = "Video", alternate = {"video"})
    public String video;
    /**
     * Gson fills id from whichever of Id, NewsId, VoaId or BbcId appears in the record.
     */
    @SerializedName(value = "Id", alternate = {"NewsId", "VoaId", "BbcId"})
    public String id;
    @SerializedName("Pic")
    public String pic;
    @SerializedName("HotFlg")
    public String hotFlg;
    @SerializedName("Flag")
    public String flag;
    /**
     * source starts as "" with the empty constructor. A parceled copy takes whatever was written,
     * which can be null.
     */
    @SerializedName("Source")
    public String source = "";
    @SerializedName("ReadCount")
    public String readCount;
    @SerializedName("Texts")
    public int textS;

    public Headline() {
    }

    /**
     * Reads the 16 fields in the writer's order. hotFlg comes last on both sides, after textS, not
     * at its declared position.
     */
    protected Headline(Parcel in) {
        type = in.readString();
        description = in.readString();
        categoryCode = in.readString();
        titleCn = in.readString();
        createTime = in.readString();
        title = in.readString();
        categoryName = in.readString();
        sound = in.readString();
        video = in.readString();
        id = in.readString();
        pic = in.readString();
        flag = in.readString();
        source = in.readString();
        readCount = in.readString();
        textS = in.readInt();
        hotFlg = in.readString();
    }


    /**
     * id must hold a decimal integer; null or text such as "abc" makes Integer.parseInt throw.
     */
    public int getIdInt() {
        return Integer.parseInt(id);
    }

    /**
     * Falls back to a fixed placeholder URL when pic is null or empty, so callers always receive a
     * non-empty string.
     */
    public String getPic() {
        return TextUtils.isEmpty(pic) ? "http://www.acv.com" : pic;
    }

    /**
     * Concatenates type and id; for example, type "voa" and id "1699" give "voa1699".
     */
    public String getDownloadTag() {
        return type + id;
    }

    /**
     * Parses readCount and abbreviates it. Values above 10000 are divided by 10000 and shown with
     * one decimal and "w", so "12345" gives "1.2w". Values above 1000 are divided by 1000 and
     * shown with "k", so "1500" gives "1.5k" and exactly 10000 gives "10.0k". Values of 1000 or
     * less return the raw string. A null or non-numeric value throws inside the try, and the catch
     * returns String.valueOf(readCount), which is "null" for null.
     */
    public String getDisplayReadCount() {
        try {
            double count = Double.parseDouble(readCount);

            if (count > 10000) {
                return String.format("%.1f", count / 10000) + "w";
            } else if (count > 1000) {
                return String.format("%.1f", count / 1000) + "k";
            }
            return readCount;
        } catch (Exception e) {
            return String.valueOf(readCount);
        }
    }

    /**
     * Returns 5 for every item.
     */
    public int getDifficulty() {
        return 5;
    }

    /**
     * Groups raw type values. news and headline become "headline"; bbc and bbcwordvideo become
     * "bbc"; csvoa, voa, voavideo, meiyu and topvideos become "voa"; ted and japanvideos map to
     * themselves; anything else is returned unchanged. type must be non-null, because switching on
     * a null String throws NullPointerException.
     */
    public String getType() {
        switch (type) {
            case "news":
            case "headline":
                return "headline";
            case "bbc":
            case "bbcwordvideo":
                return "bbc";
            case "ted":
                return "ted";
            case "japanvideos":
                return "japanvideos";
            case "csvoa":
            case "voa":
            case "voavideo":
            case "meiyu":
            case "topvideos":
                return "voa";
            default:
                return type;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * The instanceof test also rejects null. Two items are equal when both id and type match. The
     * argument's id and type must be non-null, because equals is invoked on them.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Headline)) {
            return false;
        }
        if (obj == this) {
            return true;
        } else {
            Headline headline = (Headline) obj;
            return headline.id.equals(id) && headline.type.equals(type);
        }
    }

    /**
     * Combines the same two fields as equals, treating null as 0, as 31 * id.hashCode() +
     * type.hashCode(), so equal items share a hash.
     */
    @Override
    public int hashCode() {
        int result = id == null ? 0 : id.hashCode();
        result = 31 * result + (type == null ? 0 : type.hashCode());
        return result;
    }

    /**
     * Prints only 7 of the 16 fields.
     */
    @Override
    public String toString() {
        return "Headline{" +
                "type='" + type + '\'' +
                ", titleCn='" + titleCn + '\'' +
                ", title='" + title + '\'' +
                ", sound='" + sound + '\'' +
                ", video='" + video + '\'' +
                ", id='" + id + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must mirror the Parcel constructor exactly, with textS written as an int
     * between readCount and hotFlg.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(categoryCode);
        dest.writeString(titleCn);
        dest.writeString(createTime);
        dest.writeString(title);
        dest.writeString(categoryName);
        dest.writeString(sound);
        dest.writeString(video);
        dest.writeString(id);
        dest.writeString(pic);
        dest.writeString(flag);
        dest.writeString(source);
        dest.writeString(readCount);
        dest.writeInt(textS);
        dest.writeString(hotFlg);
    }

    public static final Creator<Headline> CREATOR = new Creator<Headline>() {
        @Override
        public Headline createFromParcel(Parcel in) {
            return new Headline(in);
        }

        @Override
        public Headline[] newArray(int size) {
            return new Headline[size];
        }
    };
}
