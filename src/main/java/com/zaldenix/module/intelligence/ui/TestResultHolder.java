package com.zaldenix.module.intelligence.ui;

/**
 * The test rank and the test results, put together for the result screen. Suffixes _0 to _4 are
 * the modes: 0 other, 1 listen, 2 speak, 3 read, 4 write.
 */
public class TestResultHolder {
  public int testCount;
  public int testRank;
  /**
   * A double, unlike the other rank values.
   */
  public double rate;
  public int rateRank;

  public String testSum_0, testSum_1, testSum_2, testSum_3, testSum_4;
  public String score_0, score_1, score_2, score_3, score_4;

  public void setRankInfo(int testCount, int testRank, double rate, int rateRank) {
    this.testCount = testCount;
    this.testRank = testRank;
    this.rate = rate;
    this.rateRank = rateRank;
  }

  /**
   * All five test counts come first, then all five scores, unlike the mode-by-mode order of
   * LearnResultHolder.
   */
  public void setresultInfo(String testSum_0, String testSum_1, String testSum_2, String testSum_3,
                            String testSum_4, String score_0, String score_1, String score_2,
                            String score_3, String score_4) {
    this.testSum_0 = testSum_0;
    this.testSum_1 = testSum_1;
    this.testSum_2 = testSum_2;
    this.testSum_3 = testSum_3;
    this.testSum_4 = testSum_4;
    this.score_0 = score_0;
    this.score_1 = score_1;
    this.score_2 = score_2;
    this.score_3 = score_3;
    this.score_4 = score_4;
  }
}
