/*
 * Holds the scoring result for one word of a phrase: its text, position, score, and reference and
 * user pronunciations. Gson fills the fields from either short or long JSON keys, and instances
 * sort by position through compareTo. The Parcelable members let instances pass between Android
 * components through a Parcel, with CREATOR rebuilding each one through the Parcel constructor.
 */
package com.zaldenix.mse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WordScoreInfo implements Comparable<WordScoreInfo>, Parcelable {

    /**
     * Gson writes the short key given in value and, when reading, also accepts the long key in
     * alternate, so both "c" and "content" fill this field; every field below follows the same
     * pattern.
     */
    @SerializedName(value = "c", alternate = "content")
    public String content;// 词组中的每个单词
    @SerializedName(value = "i", alternate = "index")
    public int index;
    @SerializedName(value = "s", alternate = "score")
    public double score;
    @SerializedName(value = "p", alternate = "pron")
    public String pron;
    @SerializedName(value = "p2", alternate = "pron2")
    public String pron2;
    @SerializedName(value = "up", alternate = "user_pron")
    public String userPron;
    @SerializedName(value = "up2", alternate = "user_pron2")
    public String userPron2;

    public WordScoreInfo() {
    }

    public WordScoreInfo(String content, int index, double score, String pron, String pron2, String userPron, String userPron2) {
        this.content = content;
        this.index = index;
        this.score = score;
        this.pron = pron;
        this.pron2 = pron2;
        this.userPron = userPron;
        this.userPron2 = userPron2;
    }

    /**
     * Orders by index ascending, so sorting a list puts the words back in phrase order; e.g.
     * comparing indexes 2 and 0 gives 2 - 0 = 2, so the index-0 word comes first.
     */
    @Override
    public int compareTo(WordScoreInfo o) {
        return this.index - o.index;
    }

    @Override
    public String toString() {
        return "WordScoreInfo{" +
                "content='" + content + '\'' +
                ", index=" + index +
                ", score=" + score +
                ", pron='" + pron + '\'' +
                ", pron2='" + pron2 + '\'' +
                ", userPron='" + userPron + '\'' +
                ", userPron2='" + userPron2 + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly, because a
     * Parcel stores values by position, not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.index);
        dest.writeDouble(this.score);
        dest.writeString(this.pron);
        dest.writeString(this.pron2);
        dest.writeString(this.userPron);
        dest.writeString(this.userPron2);
    }

    protected WordScoreInfo(Parcel in) {
        this.content = in.readString();
        this.index = in.readInt();
        this.score = in.readDouble();
        this.pron = in.readString();
        this.pron2 = in.readString();
        this.userPron = in.readString();
        this.userPron2 = in.readString();
    }

    public static final Creator<WordScoreInfo> CREATOR = new Creator<WordScoreInfo>() {
        @Override
        public WordScoreInfo createFromParcel(Parcel source) {
            return new WordScoreInfo(source);
        }

        @Override
        public WordScoreInfo[] newArray(int size) {
            return new WordScoreInfo[size];
        }
    };
}
