/*
 * Gson model of a scoring reply: total score, word count, the sentence, per-word scores, and the
 * filepath and URL keys the server returns.
 */
package com.zaldenix.mse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SentenceResult {

    @SerializedName("filepath")
    public String filepath;
    @SerializedName("URL")
    public String url;
    @SerializedName("total_score")
    public double totalScore;
    @SerializedName("word_count")
    public int wordCount;
    @SerializedName("sentence")
    public String sentence;
    @SerializedName("words")
    public List<WordScoreInfo> words;

}
