/*
 * Error record that the ad adapters fill and pass to onFailed; every field is a string defaulting
 * to empty, and toString renders all four for logging.
 */
package com.yd.saas.base.widget;

public class ErrorInfo {
    public String adv_id = "";
    public String tagid = "";
    public String code = "";
    public String msg = "";

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "adv_id='" + adv_id + '\'' +
                ", tagid='" + tagid + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
