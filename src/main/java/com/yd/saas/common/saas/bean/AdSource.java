/*
 * Plain mutable holder describing one ad source within a placement: account and slot identifiers,
 * pricing, bidding flags and notice URLs, split-image size and splash settings. Every String field
 * starts as an empty string rather than null, except skip and is_download, which start as "S", and
 * advName, which starts as a fixed label. The two Map fields and the two Object fields start as
 * null.
 */
package com.yd.saas.common.saas.bean;

import java.util.Map;

public class AdSource {
    public int adv_id = 0;
    public int adHierarchy;    //广告层级，sdk联盟用
    public String app_id = "";
    public String app_key = "";
    public String slot_id = "";
    public int bidfloor;
    public int price;
    public String tagid = "";
    public String typeKey = "";
    public String customClassName = "";
    public String req_id = "";
    public String group_id = "";
    public String place_id = "";
    public String test_id = "";
    public String skip = "S";
    public String is_download = "S";
    public boolean isApiBidAd = false; //是否是服务端bidding广告
    public int s2sTemplateType = 0; //s2s模板化类型
    public int mAdv_id = 0; //c2s最终竞胜的广告商id
    public String mTagid = ""; //c2s最终竞胜的广告商code id
    public int sequence;//下发顺序
    public int sumNum;//总价
    public int c2sSumNum;//c2s总价
    public boolean isSDKBidAd = false; //是否是sdkContest广告
    public String token = ""; //响应加密信息
    public String buyer_id = ""; //广告id
    public String sdk_info = ""; //sdk信息
    public String opensdk_ver = ""; //opensdk版本
    public String track_id = "";  //追踪id
    public String nurl = "";  //获胜通知url
    public String lurl = "";  //失败通知url
    public String biddingUrl = "";  //单独的竞胜通知url
    public String customParameJson = "";
    public long responseTime;
    public int timeout;
    /**
     * Both fields are typed Object, so any code reading them must cast to the real type and handle
     * null first.
     */
    public Object baiduAdManager = null;
    public Object baiduAdListener = null;
    public boolean isBottomAd = false;
    public boolean isC2SBidAd = false; //是否是客户端bidding广告
    //拆图
    public int adSizeW;
    public int adSizeH;
    //开屏
    public boolean isCloseButtonShow = true;
    public int count_down = 5;
    public double button_size = 50.0;
    public double sensitivity = 50.0;
    public String advName = "广告";
    public String creative_id = "";  //创意id
    public Map<String,Object> locationMap;


    @Override
    public String toString() {
        // Prints only the identifiers and pricing fields; app_key is included in the output, while
        // bidding flags, URLs and token are left out.
        return "AdSource{" +
                "adv_id=" + adv_id +
                ", app_id='" + app_id + '\'' +
                ", app_key='" + app_key + '\'' +
                ", slot_id='" + slot_id + '\'' +
                ", bidfloor=" + bidfloor +
                ", price=" + price +
                ", tagid='" + tagid + '\'' +
                '}';
    }
}
