package com.zaldenix.concept2.api.data;

/**
 * One ad of the app's own ad server.
 */
public class AiyubaAdvResult {
    public String id;
    public String type;
    public String title;
    /**
     * The one field read by SplashActivity, which appends it to AiyubaAdvApi.BASEURL.
     */
    public String startuppic;
    public String startuppic_Url;
}
