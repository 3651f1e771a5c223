package com.zaldenix.core.common.retrofitapi.result;

/**
 * Answer of the phone check (sendMessage3.jsp) and of the audit query (getRegisterAll.jsp):
 * result "1" for yes, "0" for no.
 */
public class YzPhoneResult {
    /**
     * Kept as text; PhoneCode accepts only the exact string "1".
     */
    public String result;
    public String userphone;
}
