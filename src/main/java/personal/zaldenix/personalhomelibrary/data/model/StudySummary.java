/*
 * Gathers the personal-center summary numbers from several sources. Gson fills the annotated
 * profile totals, while each of four constructors fills one group: the overall profile, evaluation
 * count with an average, count with a precision, or reading speed. Getters turn the stored numbers
 * into display strings. getTotalTime splits seconds into a value and a unit, and getTestPrecision
 * derives a percentage from totalRight and totalTest. Fields outside the group a constructor sets
 * keep null or 0, so getters for another group return "0" or null.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;

/**
 * 个人中心数据总汇
 *
 */
public class StudySummary {
    public StudySummary() {

    }

    /**
     * Ranking, word count and essay count arrive as ints but are stored as strings, matching the
     * String types Gson uses for those keys.
     */
    public StudySummary(int myId, int myRanking, int myScores, int myCount, int totalTime, int
            totalWord, int totalRight, int totalTest, String myName, int totalEssay) {
        this.myId = myId;
        this.myRanking = String.valueOf(myRanking);
        this.myScores = myScores;
        this.myCount = myCount;
        this.totalTime = totalTime;
        this.totalWord = String.valueOf(totalWord);
        this.totalRight = totalRight;
        this.totalTest = totalTest;
        this.myName = myName;
        this.totalEssay = String.valueOf(totalEssay);
    }

    /**
     * Overload resolution picks between this constructor and the next by the type of the second
     * argument: an int average or a String precision.
     */
    public StudySummary(String total, int avg, int rankNum) {
        this.total = total;
        this.avg = avg;
        this.rankNum = rankNum;
    }

    public StudySummary(String total, String precision, int rankNum) {
        this.total = total;
        this.precision = precision;
        this.rankNum = rankNum;
    }

    /**
     * Reading-speed group; only wpm, words and cnt are set, and the getters at the end read them
     * back.
     */
    public StudySummary(int wpm, int words, int cnt) {
        this.wpm = wpm;
        this.words = words;
        this.cnt = cnt;
    }

    /**
     * myid : 12345
     * myranking : 500
     * myscores : 90
     * mycount : 10
     * totalTime : 1440
     * totalWord : 586416
     * totalRight : 17155
     * totalTest : 20152
     * myname : myname
     * totalEssay : 256
     */

    @SerializedName("myid")
    public int myId;
    @SerializedName("myranking")
    public String myRanking;
    @SerializedName("myscores")
    public int myScores;
    @SerializedName("mycount")
    public int myCount;
    @SerializedName("totalTime")
    public int totalTime;
    @SerializedName("totalWord")
    public String totalWord;
    @SerializedName("totalRight")
    public int totalRight;
    @SerializedName("totalTest")
    public int totalTest;
    @SerializedName("myname")
    public String myName;
    @SerializedName("totalEssay")
    public String totalEssay;
    /**
     * 总次数
     */
    public String total;
    /**
     * 评测平均分
     */
    public int avg;
    /**
     * 全球排名
     */
    public int rankNum;
    /**
     * 听力测试准确率
     */
    public String precision;
    public int wpm;
    public int words;
    public int cnt;

    /**
     * 总时间
     *
     * @return pair.first数 pair.second单位
     */
    public Pair<String, String> getTotalTime() {
        String time;
        String unit;
        // Chooses the unit by size: 45 gives ("45","秒"); 125 gives ("2:05","min") with seconds
        // padded; 3725 gives ("1:2","h"), since 3725 % 3600 is 125 and 125 / 60 is 2.
        if (totalTime < 60) {
            time = String.valueOf(totalTime);
            unit = "秒";
        } else if (totalTime < 60*60) {
            String s ;
            // Pads seconds below 10 with a leading zero, so 65 shows as "1:05" rather than "1:5".
            if(totalTime%60<10){
                s = "0"+totalTime%60;
            }else{
                s = totalTime%60 + "";
            }
            time = totalTime / 60+ ":" + s;
            unit = "min";
        } else {
            time = totalTime / 3600 + ":" + (totalTime % 3600)/60;
            unit = "h";
        }
        return new Pair<>(time, unit);
    }

    /**
     * 正确个数
     *
     * @return 需要展示的字符串
     */
    public String getTotalRight() {
        return String.valueOf(totalRight);
    }

    /**
     * 做题数量
     *
     * @return 需要展示的字符串
     */
    public String getTotalTest() {
        return String.valueOf(totalTest);
    }

    /**
     * 评测次数
     */
    public String getEvaluateCount() {
        // Returns total as stored; it is null unless a String-total constructor or Gson set it.
        return total;
    }

    /**
     * 评测平均分
     */
    public String getEvaluateAverage() {
        return String.valueOf(avg);
    }

    /**
     * 全球排名
     */
    public String getEvaRank() {
        return String.valueOf(rankNum);
    }

    /**
     * 考试正确率（百分比）
     *
     * @return 需要展示的字符串
     */
    public String getTestPrecision() {
        // The zero check avoids division by zero; integer division truncates, e.g. 17155 right of
        // 20152 gives 1715500 / 20152 = 85, shown as "85".
        return totalTest == 0 ? "0" : String.valueOf(totalRight * 100 / totalTest);
    }

    /**
     * Gives the same string as getTotalTest.
     */
    public String getTestNum() {
        return String.valueOf(totalTest);
    }

    public String getWords() {
        return String.valueOf(words);
    }

    public String getCnt() {
        return String.valueOf(cnt);
    }

    public String getWpm() {
        return String.valueOf(wpm);
    }
}
