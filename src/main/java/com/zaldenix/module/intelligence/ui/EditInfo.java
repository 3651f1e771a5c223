/*
 * Holds a user's six level codes, three current and three target. It maps each code to display
 * text or packs all six into the key and value strings for a level update.
 */
package com.zaldenix.module.intelligence.ui;

import android.util.Pair;

/**
 * 修改用户级别的主要信息
 */

class EditInfo {

  private static final String COMMA = ",";

  /**
   * Codes are 1-based: code n shows entry n-1, so LEVEL_ALL takes 1 to 8 and LEVEL_PART 1 to 6.
   * Any code outside that range shows the first entry.
   */
  static final String[] LEVEL_ALL = {"初中", "高中", "三级", "四级", "六级", "专业八级", "托福", "雅思"};
  static final String[] LEVEL_PART = {"0级", "生疏", "一般", "熟练", "精通", "专家"};

  int currentEngLevel;
  int currentListenSpeakLevel;
  int currentReadWriteLevel;

  int targetEngLevel;
  int targetListenSpeakLevel;
  int targetReadWriteLevel;

  public void setData(int cEL, int cLSL, int cRWL, int tEL, int tLSL, int tRWL) {
    currentEngLevel = cEL;
    currentListenSpeakLevel = cLSL;
    currentReadWriteLevel = cRWL;
    targetEngLevel = tEL;
    targetListenSpeakLevel = tLSL;
    targetReadWriteLevel = tRWL;
  }


  /**
   * Example: currentEngLevel 3 gives "三级", while 0 or 9 falls back to "初中".
   */
  public String getCurrentEngLevel() {
    return currentEngLevel > 0 && currentEngLevel<= LEVEL_ALL.length?
            LEVEL_ALL[currentEngLevel -1] : LEVEL_ALL[0];
  }

  public String getCurrentListenSpeakLevel() {
    return currentListenSpeakLevel > 0 && currentListenSpeakLevel<= LEVEL_PART.length?
            LEVEL_PART[currentListenSpeakLevel -1]:LEVEL_PART[0];
  }

  public String getCurrentReadWriteLevel() {
    return currentReadWriteLevel > 0 && currentReadWriteLevel<= LEVEL_PART.length?
            LEVEL_PART[currentReadWriteLevel -1]:LEVEL_PART[0];
  }


  public String getTargetEngLevel() {
    return targetEngLevel > 0 && targetEngLevel<= LEVEL_ALL.length?
            LEVEL_ALL[targetEngLevel -1]:LEVEL_ALL[0];
  }

  public String getTargetListenSpeakLevel() {

    return targetListenSpeakLevel > 0 && targetListenSpeakLevel<= LEVEL_PART.length?
            LEVEL_PART[targetListenSpeakLevel -1]:LEVEL_PART[0];
  }

  public String getTargetReadWriteLevel() {
    return targetReadWriteLevel > 0 && targetReadWriteLevel<= LEVEL_PART.length?
            LEVEL_PART[targetReadWriteLevel -1]:LEVEL_PART[0];
  }

  /**
   * Keys and values pair by position, in an order that differs from setData's. For example,
   * setData(3,2,4,5,3,3) yields the value "2,4,3,5,3,3": ptalklevel 2, preadlevel 4, plevel 3,
   * glevel 5, gtalklevel 3 and greadlevel 3. Raw codes are sent even when out of range.
   */
  public Pair<String, String> buildKeyValuePair() {
    String key = "ptalklevel,preadlevel,plevel,glevel,gtalklevel,greadlevel";
    String value = currentListenSpeakLevel + COMMA + currentReadWriteLevel + COMMA +
            currentEngLevel + COMMA + targetEngLevel + COMMA + targetListenSpeakLevel +
            COMMA + targetReadWriteLevel;
    return new Pair<>(key, value);
  }

}
