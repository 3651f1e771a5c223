/*
 * Holds one word-test record that Gson maps from JSON: update time, lesson, test id, score and the
 * user's answer, all kept as strings.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class SumWordDetail {
    @SerializedName("UpdateTime")
    public String UpdateTime;
    @SerializedName("Lesson")
    public String Lesson;
    @SerializedName("TestId")
    public String TestId;
    @SerializedName("Score")
    public String Score;
    @SerializedName("UserAnswer")
    public String UserAnswer;
}
