/*
 * Bundles the result of a score update: credit gained this time, total credit, consecutive days
 * and coins awarded, all set together through the constructor.
 */
package personal.zaldenix.personalhomelibrary.data.model;

public class UpdateScoreInfo {
    /**
     * 本次增加的积分
     */
    public int creditChange;
    /**
     * 共有积分
     */
    public int totalCredit;
    /**
     * 连打天数
     */
    public int days;
    /**
     * 赠送金币
     */
    public int money;

    public UpdateScoreInfo(int creditChange, int totalCredit, int days, int money) {
        this.creditChange = creditChange;
        this.totalCredit = totalCredit;
        this.days = days;
        this.money = money;
    }
}
