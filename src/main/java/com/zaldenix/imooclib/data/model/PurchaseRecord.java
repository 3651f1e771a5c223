/*
 * Carries one purchase record as parsed from JSON and passes it between Android components as a
 * Parcelable. The Gson names follow the server's mixed capitalisation, such as Endtime,
 * UpdateTime, ProductId and Pic. The Java field names can change freely, but each SerializedName
 * value must match its JSON key. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them, and the two must change together.
 */
package com.zaldenix.imooclib.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 课程购买记录
 */
public class PurchaseRecord implements Parcelable {

    @SerializedName("packId")
    public int packId;
    /**
     * Kept as raw text; nothing here parses it as a date.
     */
    @SerializedName("Endtime")
    public String endTime;
    @SerializedName("money")
    public String money;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("appid")
    public String appId;
    @SerializedName("UpdateTime")
    public String updateTime;
    @SerializedName("ProductId")
    public int productId;
    @SerializedName("tip")
    public String tip;
    @SerializedName("Pic")
    public String pic;
    @SerializedName("demo")
    public String demo;

    public PurchaseRecord() {
    }

    @Override
    public String toString() {
        // Lists every field; string fields are quoted, and a null one shows as 'null'.
        return "PurchaseRecord{" +
                "packId=" + packId +
                ", endTime='" + endTime + '\'' +
                ", money='" + money + '\'' +
                ", orderId='" + orderId + '\'' +
                ", appId='" + appId + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", productId=" + productId +
                ", tip='" + tip + '\'' +
                ", pic='" + pic + '\'' +
                ", demo='" + demo + '\'' +
                '}';
    }

    /**
     * The order mirrors writeToParcel: ints for packId and productId, strings for all the rest.
     */
    protected PurchaseRecord(Parcel in) {
        packId = in.readInt();
        endTime = in.readString();
        money = in.readString();
        orderId = in.readString();
        appId = in.readString();
        updateTime = in.readString();
        productId = in.readInt();
        tip = in.readString();
        pic = in.readString();
        demo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packId);
        dest.writeString(endTime);
        dest.writeString(money);
        dest.writeString(orderId);
        dest.writeString(appId);
        dest.writeString(updateTime);
        dest.writeInt(productId);
        dest.writeString(tip);
        dest.writeString(pic);
        dest.writeString(demo);
    }

    /**
     * Lets Android rebuild single records and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<PurchaseRecord> CREATOR = new Parcelable.Creator<PurchaseRecord>() {
        @Override
        public PurchaseRecord createFromParcel(Parcel source) {
            return new PurchaseRecord(source);
        }

        @Override
        public PurchaseRecord[] newArray(int size) {
            return new PurchaseRecord[size];
        }
    };
}
