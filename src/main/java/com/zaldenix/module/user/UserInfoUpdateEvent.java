/*
 * Carries five flags telling subscribers which parts of the user changed. Constructors and Builder
 * are package-private, so instances are made inside this package, through Builder chains in
 * IyuUserManager. Every flag defaults to false, so an event built without setters flags nothing.
 */
package com.zaldenix.module.user;

/**
 * 用户信息更新事件
 */
public class UserInfoUpdateEvent {
    public boolean needRefreshImage = false;
    public boolean creditChange = false;
    public boolean vipChange = false;
    public boolean amountChange = false;
    public boolean moneyChange = false;

    UserInfoUpdateEvent() {
    }

    UserInfoUpdateEvent(boolean needRefreshImage,
                        boolean creditChange,
                        boolean vipChange,
                        boolean amountChange,
                        boolean moneyChange) {
        this.needRefreshImage = needRefreshImage;
        this.creditChange = creditChange;
        this.vipChange = vipChange;
        this.amountChange = amountChange;
        this.moneyChange = moneyChange;
    }

    /**
     * Holds its own copies of the five flags; each setter returns this for chaining, and build
     * copies the current values into a new event, so one builder can produce several events.
     */
    static class Builder {
        public boolean needRefreshImage = false;
        public boolean creditChange = false;
        public boolean vipChange = false;
        public boolean amountChange = false;
        public boolean moneyChange = false;

        Builder setNeedRefreshImage(boolean bool) {
            this.needRefreshImage = bool;
            return this;
        }

        Builder setCreditChange(boolean bool) {
            this.creditChange = bool;
            return this;
        }

        Builder setVipChange(boolean bool) {
            this.vipChange = bool;
            return this;
        }

        Builder setAmountChange(boolean bool) {
            this.amountChange = bool;
            return this;
        }

        Builder setMoneyChange(boolean bool) {
            this.moneyChange = bool;
            return this;
        }

        UserInfoUpdateEvent build() {
            // Arguments follow the constructor's parameter order; swapping two would cross the
            // flags with no error.
            return new UserInfoUpdateEvent(needRefreshImage, creditChange, vipChange, amountChange, moneyChange);
        }
    }
}
