/*
 * Records one listening session for a lesson: test counts, title, begin and end times, and an end
 * flag that arrives as text.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RecordListen {

    @SerializedName(value = "LessonId")
    public int LessonId;//voaid
    @SerializedName(value = "TestNumber")
    public int TestNumber;
    @SerializedName(value = "TestWords")
    public int TestWords;
    @SerializedName(value = "Lesson")
    public String Lesson;
    @SerializedName(value = "Title")
    public String Title;
    @SerializedName(value = "EndFlg")
    public String EndFlg;
    @SerializedName(value = "BeginTime")
    public String BeginTime;

    @SerializedName(value = "EndTime")
    public String EndTime;

    /**
     * A null or empty EndFlg gives false. Otherwise it is parsed as an integer, so "0" gives false
     * and "1" or "2" give true, while a non-numeric value throws NumberFormatException.
     */
    public boolean getEndFlag() {
        if (!TextUtils.isEmpty(EndFlg)) {
            return Integer.valueOf(EndFlg) != 0;
        }
        return false;
    }

}
