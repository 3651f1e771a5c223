/*
 * Holds one ad's response data and its click-time state as a mutable, serializable object with
 * public fields. Strings and notice-URL lists start as empty values rather than null, so code such
 * as CommJumpHelper iterating click_notice_urls needs no null check. The creative field and the
 * nested types' fields start null. CommJumpHelper dispatches on ac_type values "1", "3", "5", "6"
 * and "7", and sends the empty default or any other value to the H5 page. It reads the URLs, deep
 * link and WeChat fields, and writes clickId and isGDTClick back into the same instance.
 */
package com.yd.saas.s2s.sdk.helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every nested type also implements Serializable, because serializing this object walks the
 * creative field and would throw NotSerializableException on a non-serializable member.
 */
public class AdInfoPoJo implements Serializable {
    //状态码
    public String ret = "";
    //广告id
    public String adid = "0";
    //创意类型 1=按钮点击下载 2=全屏下载 3=直接deeplink直接唤起
    public String ac_type = "";
    //点击地址
    public String click_url = "";
    //广告唤醒地址
    public String deep_url = "";
    //广告下载地址
    public String download_url = "";
    //包名
    public String app_package = "";
    //adLogo地址
    public String ad_logo = "";
    //曝光地址样式1
    public List<String> impress_notice_urls = new ArrayList<>();
    //点击上报地址
    public List<String> click_notice_urls = new ArrayList<>();
    //deeplink曝光地址
    public List<String> deeplink_notice_urls = new ArrayList<>();
    //视频播放结束地址
    public List<String> playing_end_notice_urls = new ArrayList<>();
    //下载开始地址
    public List<String> download_start_notice_urls = new ArrayList<>();
    //下载完成地址
    public List<String> download_notice_urls = new ArrayList<>();
    //安装开始地址
    public List<String> install_start_notice_urls = new ArrayList<>();
    //安装结束地址
    public List<String> install_end_notice_urls = new ArrayList<>();
    //打开上报地址
    public List<String> open_notice_urls = new ArrayList<>();
    //视频有效播放
    public List<String> video_view_urls = new ArrayList<>();
    //关闭上报地址
    public List<String> closes = new ArrayList<>();
    public List<String> video_start_notice_urls = new ArrayList<>();
    public List<String> video_first_quartile_notice_urls = new ArrayList<>();
    public List<String> video_midpoint_notice_urls = new ArrayList<>();
    public List<String> video_third_quartile_notice_urls = new ArrayList<>();
    public List<String> video_pause_notice_urls = new ArrayList<>();
    public List<String> video_fullscreen_notice_urls = new ArrayList<>();
    public List<String> video_continue_notice_urls = new ArrayList<>();
    public List<String> video_skip_notice_urls = new ArrayList<>();
    public List<String> video_mute_notice_urls = new ArrayList<>();
    //拉起微信成功上报
    public List<String> notice_success_urls = new ArrayList<>();
    public List<String> notice_failed_urls = new ArrayList<>();
    public List<String> app_installed_notice_urls = new ArrayList<>();
    //deeplink尝试唤起上报地址
    public List<String> dp_attempt_notice_urls = new ArrayList<>();
    //deeplink唤起失败上报地址
    public List<String> dpfail_notice_urls = new ArrayList<>();
    //广告物料素材
    public String img_url = "";
    /**
     * Null until assigned; unlike the notice lists, it is not created with the object.
     */
    public Creative creative;
    //广告标题
    public String title = "";
    //广告描述
    public String description = "";
    //广告是否可跳过
    public int skip = 0;
    //广告跳过时间 秒
    public int skip_time = 30;
    public String logo_icon = "";
    public int width;
    public int height;
    public int realWidth;
    public int realHeight;
    //创意类型，用于计费、点击、曝光上报 1=图片， 2=视频，3=图文混合
    public String adtype = "2";
    //点击时的id赋值
    public String clickId = "";

    public long PROGRESS;
    public long PROGRESS_SEC;
    public long PROGRESS_PART_TIME;
    public String end_html;
    public int price;
    public long DOWN_TIME;
    public long UP_TIME;
    /**
     * Touch coordinates default to -999 rather than 0 until they are set.
     */
    public int down_x = -999;
    public int down_y = -999;
    public int up_x = -999;
    public int up_y = -999;
    public int VIDEO_TIME = 0;//视频展示时长
    public int BEGIN_TIME = 0;
    public int END_TIME = 0;
    public int PLAY_FIRST_FRAME = 1;
    public int PLAY_LAST_FRAME = 0;
    public int SCENE = 1;
    public int TYPE = 1;
    public int BEHAVIOR = 1;
    public int STATUS = 0;

    public long READY_TIME;//ms
    public int a_pos_x;//真实坐标
    public int a_pos_y;//真实坐标
    public int r_pos_x;//流出坐标
    public int r_pos_y;//流出坐标

    public int template_type_id;//模板id
    /**
     * jump2MiniProgram passes this as the request's user name, and passes miniPath only when it
     * holds non-blank text.
     */
    public String miniProgramOriginId;//微信小程序ID
    public String miniPath;//微信小程序路径

    public String video_url;

    /**
     * imgs, icon and video stay null until filled, so readers must check them.
     */
    public static class Creative implements Serializable{
        public String cid;
        public String title;
        public String desc;
        public String brand;
        public String button;
        public List<Img> imgs;
        public Img icon;
        public Video video;
        public int ctype;
    }

    public static class Video implements Serializable{
        public String end_url;
        public String video_url;
        public Img cover;
        public int width;
        public int height;
        public int duration;
        public long size;
    }

    public static class Img implements Serializable{
        public String url;
        public int width;
        public int height;
    }

    /**
     * handleClickResponse sets this on the first click reply it handles and returns early on any
     * later one for the same object. Nothing shown resets it, so a reused instance ignores further
     * click replies.
     */
    public boolean isGDTClick = false;  //为了做广点通一次点击产完成一次完整调转，因为广点通一次点击调用了两次拉去clickid的回调
    public String hotspot;//摇一摇热区消息json
    /**
     * Used as the app id when jump2MiniProgram creates the WeChat API object.
     */
    public String wxAppId; //拉起小程序的app_id
    public int left_right_margin;
    public int top_bottom_margin;
    public String advName = "广告";//广告来源名称(信息流)
    public int hotspot_type;// 热区类型
}
