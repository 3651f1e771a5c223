package com.zaldenix.concept2.api.data;

/**
 * The server's current domains for the app: short1 (the short one) and short2 (the long one).
 */
public class UpdateServiceResp {
    public String result;
    public String short1;
    public String short2;
}
