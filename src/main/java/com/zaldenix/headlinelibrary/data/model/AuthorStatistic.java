/*
 * Carries seven integer counters about an author's activity as public fields. The empty
 * constructor leaves every counter at 0, and the full one takes them in declaration order.
 */
package com.zaldenix.headlinelibrary.data.model;

public class AuthorStatistic {

    public int agreeNum;
    public int fansNum;
    public int readCount;
    public int concernNum;
    public int shareTimes;
    public int replyNum;
    public int opusNum;

    public AuthorStatistic() {
    }

    public AuthorStatistic(int agreeNum, int fansNum, int readCount, int concernNum, int shareTimes, int replyNum, int opusNum) {
        this.agreeNum = agreeNum;
        this.fansNum = fansNum;
        this.readCount = readCount;
        this.concernNum = concernNum;
        this.shareTimes = shareTimes;
        this.replyNum = replyNum;
        this.opusNum = opusNum;
    }
}
