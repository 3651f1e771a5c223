/*
 * Holds one test-answer record from JSON and derives two display values. getType names the app the
 * record came from, preferring AppName and otherwise mapping known AppId codes to a label.
 * getTestScore reports "100" when the user's answer equals the right answer and "0" otherwise.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SumTestDetail {

    @SerializedName("BeginTime")
    public String BeginTime;
    @SerializedName("UpdateTime")
    public String UpdateTime;
    @SerializedName("LessonId")
    public String LessonId;
    @SerializedName("RightAnswer")
    public String RightAnswer;
    @SerializedName("TestNumber")
    public int TestNumber;
    @SerializedName("TestTime")
    public String TestTime;
    @SerializedName("TestWords")
    public String TestWords;
    @SerializedName("UserAnswer")
    public String UserAnswer;
    @SerializedName("AppId")
    public String AppId;
    @SerializedName("AppName")
    public String AppName;
    @SerializedName("testindex")
    public int testIndex;

    /**
     * 根据AppId获取具体APP类型
     *
     * @return appType
     */
    public String getType() {
        // A non-empty AppName always wins; AppId is consulted only when AppName is empty, and it
        // must then be non-null, since a switch on a null String throws.
        if (TextUtils.isEmpty(AppName)) {
            switch (AppId) {
                case "151":
                case "229":
                    return "TED演讲";
                case "104":
                case "107":
                case "115":
                case "116":
                case "125":
                case "126":
                case "201":
                case "212":
                    return "VOA";
                case "146":
                case "222":
                    return "新概念";
                case "133":
                case "134":
                case "135":
                case "168":
                case "105":
                case "106":
                case "271":
                case "205":
                case "203":
                case "206":
                    return "日语";
                case "108":
                case "129":
                case "152":
                case "215":
                case "221":
                    return "BBC";
                case "207":
                    return "CET4";
                case "208":
                    return "CET6";
                case "101":
                    return "日语";
                case "14":
                    return "N1";
                // Codes not listed return AppId itself, e.g. "999" gives "999" while "207" gives
                // "CET4".
                default:
                    return AppId;
            }
        }
        return AppName;
    }

    /**
     * 是否答题正确
     *
     * @return 100正确，0错误
     */
    public String getTestScore() {
        // Exact, case-sensitive comparison with UserAnswer as receiver, so it must be non-null;
        // "B" against "b" gives "0".
        if (UserAnswer.equals(RightAnswer))
            return "100";
        else
            return "0";
    }
}
