/*
 * Plain holder pairing a word with its updateTimes count.
 */
package com.zaldenix.module.intelligence.data.mode;

/**
 * 用户测过的单词和测试次数
 */

public class WordDetail {

  public String word;

  public int updateTimes;

}
