/*
 * Carries the evaluation summary: count as a string, average score and rank. Gson fills it by the
 * annotated keys, and the constructor builds one directly from the same three values.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 学习记录总汇，评测
 */
public class SummaryEvaluate {

    /**
     * total : 1
     * avg : 60
     * rankNum : 8
     */
    @SerializedName("total")
    public String total;
    @SerializedName("avg")
    public int avg;
    @SerializedName("rankNum")
    public int rankNum;

    public SummaryEvaluate(String total, int avg, int rankNum) {
        this.total = total;
        this.avg = avg;
        this.rankNum = rankNum;
    }
}
