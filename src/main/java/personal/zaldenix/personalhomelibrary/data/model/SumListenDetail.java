/*
 * Represents one row of a listening-study record read from JSON, with display helpers on top.
 * getLesson folds several lesson codes into "concept". getTitle looks up a readable title through
 * ResetSpeechStuff for known lesson names and falls back to LessonId. getEndTime cuts the end
 * timestamp to its date, or shows today's entries as "今天" plus the time. getTiming turns BeginTime
 * and EndTime into a minutes:seconds duration. Dates are formatted and parsed with Constant.YMD
 * and Constant.YMDHMS.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;

import personal.zaldenix.personalhomelibrary.Constant;

import timber.log.Timber;

/**
 * 学习记录-听力学习数据总汇-具体表格内某项数据
 *
 */
public class SumListenDetail {
    @SerializedName("EndFlg")
    public String EndFlg;
    /**
     * 得分
     */
    public int score;
    @SerializedName("Title")
    public String Title;
    @SerializedName("Lesson")
    public String Lesson;
    @SerializedName("BeginTime")
    public String BeginTime;
    @SerializedName("EndTime")
    public String EndTime;
    @SerializedName("TestNumber")
    public String TestNumber;
    @SerializedName("LessonId")
    public String LessonId;
    /**
     * This field and the other unannotated fields are filled only from JSON keys spelled exactly
     * like the field names.
     */
    public int id;
    @SerializedName("TestWords")
    public String TestWords;
    public String rightAnswer;
    public String userAnswer;
    public String timeCount;
    public String wpm;
    public String testScore;
    /**
     * Right Word
     */
    public String ScoreWord;
    public String wordCount;
    public int idIndex;


    public SumListenDetail() {
    }

    public String getLesson() {
        // equals is called on Lesson, so it must be non-null; "NEWCONCEPT", "NewConcept1" and
        // "222" all become "concept", and any other value passes through.
        if (Lesson.equals("NEWCONCEPT"))
            return "concept";
        else if (Lesson.equals("NewConcept1"))
            return "concept";
        else if (Lesson.equals("222"))
            return "concept";
        else
            return Lesson;
    }

    public String getTitle() {
        if (!TextUtils.isEmpty(Lesson)){
            // A matched lesson overwrites the stored Title field with the looked-up title, so the
            // call changes state; an unmatched lesson keeps the JSON Title.
            switch (Lesson){
                case "英语六级听力"://cet6
                    Title = ResetSpeechStuff.getArtTitle("cet6", LessonId);
                    break;
                case "英语四级听力"://cet4
                    Title = ResetSpeechStuff.getArtTitle("cet4",LessonId );
                    break;
                case "JLPT1":
                    Title = ResetSpeechStuff.getArtTitle("jlpt1",LessonId );
                    break;
                case "JLPT2":
                    Title = ResetSpeechStuff.getArtTitle("jlpt2",LessonId );
                    break;
                case "JLPT3":
                    Title = ResetSpeechStuff.getArtTitle("jlpt3",LessonId );
                    break;
                case "NEWCONCEPT":
                case "CONCEPT":
                    Title = ResetSpeechStuff.getArtTitle("concept", LessonId);
                    break;
                case "BIAORI":
                    Title = ResetSpeechStuff.getArtTitle("biaori", LessonId);
                    break;
            }
        }
        // An empty title, from the lookup or from JSON, falls back to LessonId.
        return TextUtils.isEmpty(Title) ? LessonId : Title;
    }

    public String getEndTime() {
        String endTimeStr = "";
        try {
            // The first ten characters are taken as the date part; a shorter or null EndTime
            // throws, and the catch falls back to the whole EndTime or to "".
            endTimeStr = EndTime.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
            endTimeStr = EndTime;
            if (endTimeStr == null)
                endTimeStr = "";
        }

        // The match only succeeds if EndTime begins in the same layout Constant.YMD produces.
        String todayStr = Constant.YMD.format(new Date().getTime());
        if (todayStr.equals(endTimeStr)) {
            try {
                // Appends characters 10 through 15 of EndTime, the part after the date; if that
                // substring fails, the plain date is returned below.
                return "今天" + EndTime.substring(10, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return endTimeStr;
    }

    public String getTiming() {
            // Both timestamps are cut to 19 characters, so each must be at least that long; a
            // parse failure turns either into 0 through dateToStamp.
            long beginTime = dateToStamp(BeginTime.substring(0, 19));
            long endTime = dateToStamp(EndTime.substring(0, 19));
            //两个时间之间的差值,单位为毫秒
            int i = (int) (endTime - beginTime);
            //整理为秒
            i = i / 1000;
            // Minutes and seconds are padded to two digits: 754000 ms becomes 754 s, then "12:34";
            // 65 s becomes "01:05". The int cast of milliseconds limits the span to about 24.8
            // days.
            String min;
            min = (i / 60) >= 10 ? (i / 60) + "" : "0" + (i / 60);
            String sec;
            sec = (i % 60) >= 10 ? (i % 60) + "" : "0" + (i % 60);
            //转换为 分钟：秒 的格式
            return min + ":" + sec;
    }

    private long dateToStamp(String s) {
        // Logs a ParseException through Timber and returns 0, so a bad timestamp counts as epoch
        // zero in the difference.
        long time = 0;
        try {
            time = Constant.YMDHMS.parse(s).getTime();
        } catch (ParseException e) {
            Timber.e(e);
        }
        return time;
    }

}
