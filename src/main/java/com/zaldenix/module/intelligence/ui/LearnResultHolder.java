/*
 * A mutable holder filled in two steps, with rank data through setRankInfo and per-mode record
 * values through setResultInfo. The result screen then receives both in one object. Fields not yet
 * set stay 0 or null.
 */
package com.zaldenix.module.intelligence.ui;

/**
 * The learn record and the rank, put together for the result screen. Suffixes _0 to _4 are the
 * modes: 0 other, 1 listen, 2 speak, 3 read, 4 write.
 */
public class LearnResultHolder {
  /** Seconds studied in total. */
  public int totalTime;
  /**
   * Position by study time, set together with totalTime in setRankInfo.
   */
  public int timeRank;

  /**
   * Per-mode values, kept as the strings the server sent.
   */
  public String studyTime_0, wordSum_0, sentenceSum_0, articleSum_0;
  public String studyTime_1, wordSum_1, sentenceSum_1, articleSum_1;
  public String studyTime_2, wordSum_2, sentenceSum_2, articleSum_2;
  public String studyTime_3, wordSum_3, sentenceSum_3, articleSum_3;
  public String studyTime_4, wordSum_4, sentenceSum_4, articleSum_4;

  public void setRankInfo(int totalTime, int timeRank) {
    this.totalTime = totalTime;
    this.timeRank = timeRank;
  }

  /**
   * Arguments come in mode order, four per mode: study time, then the word, sentence and article
   * sums. Because every argument is a String, a swapped argument compiles and silently lands in
   * the wrong field.
   */
  public void setResultInfo(String studyTime_0, String wordSum_0, String sentenceSum_0, String articleSum_0,
                            String studyTime_1, String wordSum_1, String sentenceSum_1, String articleSum_1,
                            String studyTime_2, String wordSum_2, String sentenceSum_2, String articleSum_2,
                            String studyTime_3, String wordSum_3, String sentenceSum_3, String articleSum_3,
                            String studyTime_4, String wordSum_4, String sentenceSum_4, String articleSum_4) {
    this.studyTime_0 = studyTime_0;
    this.wordSum_0 = wordSum_0;
    this.sentenceSum_0 = sentenceSum_0;
    this.articleSum_0 = articleSum_0;
    this.studyTime_1 = studyTime_1;
    this.wordSum_1 = wordSum_1;
    this.sentenceSum_1 = sentenceSum_1;
    this.articleSum_1 = articleSum_1;
    this.studyTime_2 = studyTime_2;
    this.wordSum_2 = wordSum_2;
    this.sentenceSum_2 = sentenceSum_2;
    this.articleSum_2 = articleSum_2;
    this.studyTime_3 = studyTime_3;
    this.wordSum_3 = wordSum_3;
    this.sentenceSum_3 = sentenceSum_3;
    this.articleSum_3 = articleSum_3;
    this.studyTime_4 = studyTime_4;
    this.wordSum_4 = wordSum_4;
    this.sentenceSum_4 = sentenceSum_4;
    this.articleSum_4 = articleSum_4;
  }
}
