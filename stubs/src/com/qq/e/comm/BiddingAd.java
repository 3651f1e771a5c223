// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the ad adapters call.
package com.qq.e.comm;

/**
 * What every GDT ad object shares: its eCPM, the bid floor the app sets, and the auction notices
 * the app sends back.
 */
public abstract class BiddingAd {
    protected int ecpm = 100;
    public int lastNotice = -1;

    public int getECPM() {
        return ecpm;
    }

    public void setBidECPM(int price) {
        if (price > 0) {
            ecpm = price;
        }
    }

    public void sendWinNotification(int price) {
        lastNotice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lastNotice = -price;
    }
}
