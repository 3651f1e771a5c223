/*
 * Holds credit and reward amounts with a message. getMoney converts reward from hundredths to
 * whole units, so 250 becomes 2.5.
 */
package com.zaldenix.headlinelibrary.data.model;

public class StudyGain {
    public int credit;
    public int reward;
    public String rewardMessage;

    public StudyGain(int credit, int reward, String rewardMessage) {
        this.credit = credit;
        this.reward = reward;
        this.rewardMessage = rewardMessage;
    }

    public double getMoney() {
        return reward / 100f;
    }
}
