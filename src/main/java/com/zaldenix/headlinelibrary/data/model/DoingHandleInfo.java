/*
 * Holds read, reply and share counts plus an agree flag string and an agree count. There is only
 * the full constructor, so each instance is built with all five values.
 */
package com.zaldenix.headlinelibrary.data.model;

public class DoingHandleInfo {

  public int  readCount;
  public int replyNum;
  public int shareTimes;
    public String agreeFlag;
    public int agree;

    /**
     * The first parameter, raeCount, is stored into readCount.
     */
    public DoingHandleInfo(int raeCount,
                           int replyNum,
                           int shareTimes,
                           String agreeFlag,
                           int agree) {
        this.readCount = raeCount;
        this.replyNum = replyNum;
        this.shareTimes = shareTimes;
        this.agreeFlag = agreeFlag;
        this.agree = agree;
    }

    /**
     * The integer counts are printed inside quotes, for example readCount='3'. Only agree appears
     * unquoted.
     */
    public String toString(){
        return "DoingHandleInfo{" +
                "readCount='" + readCount + '\'' +
                ", replyNum='" + replyNum + '\'' +
                ", shareTimes='" + shareTimes + '\'' +
                ", agreeFlag='" + agreeFlag + '\'' +
                ", agree=" + agree +
                '}';
    }
}
