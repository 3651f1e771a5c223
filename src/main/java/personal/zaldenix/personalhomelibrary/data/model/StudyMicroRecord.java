/*
 * Carries one study-session record, which Gson fills from JSON keys such as "lessonid" and
 * "endFlg" and which Android passes between components as a Parcelable. The protected Parcel
 * constructor reads the eleven fields in exactly the order writeToParcel writes them, and CREATOR
 * calls that constructor. Adding, removing or reordering a field therefore has to be done in both
 * methods at once, or values shift into the wrong fields.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StudyMicroRecord implements Parcelable {

    @SerializedName("owner")
    public String owner;
    @SerializedName("endFlg")
    public String endFlag;
    @SerializedName("uid")
    public int uid;
    @SerializedName("studyTime")
    public int studyTime;
    @SerializedName("lesson")
    public String lesson;

    /**
     * No-arg constructor used for Gson and direct creation; every field starts as null or 0.
     */
    public StudyMicroRecord() {
    }

    @SerializedName("lessonid")
    public String lessonId;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("beginTime")
    public String beginTime;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("title")
    public String title;
    /**
     * The field is named date but is filled from the JSON key "dateFlag".
     */
    @SerializedName("dateFlag")
    public String date;
    protected StudyMicroRecord(Parcel in) {
        owner = in.readString();
        endFlag = in.readString();
        uid = in.readInt();
        studyTime = in.readInt();
        lesson = in.readString();
        lessonId = in.readString();
        updateTime = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        title = in.readString();
        date = in.readString();
    }

    public static final Creator<StudyMicroRecord> CREATOR = new Creator<StudyMicroRecord>() {
        @Override
        public StudyMicroRecord createFromParcel(Parcel in) {
            return new StudyMicroRecord(in);
        }

        @Override
        public StudyMicroRecord[] newArray(int size) {
            return new StudyMicroRecord[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings and ints are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is owner, endFlag, uid, studyTime, lesson, lessonId, updateTime, beginTime,
        // endTime, title, date, mirroring the reads in the Parcel constructor.
        dest.writeString(owner);
        dest.writeString(endFlag);
        dest.writeInt(uid);
        dest.writeInt(studyTime);
        dest.writeString(lesson);
        dest.writeString(lessonId);
        dest.writeString(updateTime);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(title);
        dest.writeString(date);
    }
}
