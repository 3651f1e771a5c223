/*
 * Builds one of two JSON bid request bodies from an AdSource, encrypts the JSON text with AesUtils
 * and posts it through AdHttpUtils. The reply is decrypted, checked, parsed into AdInfoPoJo
 * objects and handed to a new CommLayoutHelper together with the caller's listener. requestAd
 * picks the endpoint and body from adsource.isApiBidAd, and both branches share the same success
 * and error handling. Because one shared instance serves every caller, requestAd writes its
 * arguments into fields that buildImpJson and handleResponse read later. Network errors, empty or
 * coded-failure replies, empty ad lists and parse exceptions reach the listener through onAdFailed
 * when a listener is given.
 */
package com.yd.saas.s2s.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.MediaUrlUtils;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.http.HttpCallbackStringListener;
import com.yd.saas.config.utils.AesUtils;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Shared helper that posts an AES-encrypted bid request, decrypts the reply and hands the parsed
 * ads to a CommLayoutHelper. View size, layout type, ad count and context are kept in fields; each
 * reply puts back its own request's context, size and layout type before it is laid out.
 */
public class S2sRequestHelper {

    /**
     * Shared helper returned by getInstance, created lazily on the first call.
     */
    private static S2sRequestHelper sInstance = null;
    private int viewWidth;
    private int viewHeight;

    private int layoutType;
    /**
     * Read by buildImpJson while the non-API bid body is built, which happens before the request
     * is sent.
     */
    private int adCount;
    /**
     * Context passed on to CommLayoutHelper.viewManager. It is held through a WeakReference, so
     * this long-lived shared instance does not keep the context reachable by itself.
     */
    private WeakReference<Context> contextRef;

    /**
     * Replaced by a fresh CommLayoutHelper on each successful reply. It is public, so callers can
     * reach the helper that laid out the latest ads.
     */
    public CommLayoutHelper commLayoutHelper;

    /**
     * Returns the shared helper, creating it when none exists yet. Once it is set, the same object
     * is returned.
     */
    public static S2sRequestHelper getInstance() {
        if (sInstance == null) {
            synchronized (S2sRequestHelper.class) {
                sInstance = new S2sRequestHelper();
            }
        }
        return sInstance;
    }

    /**
     * Stores the view size, layout type, ad count and context in fields first, because
     * buildImpJson reads adCount while the body is built. It then chooses the API bidding endpoint
     * or the plain bid endpoint from adsource.isApiBidAd. adsource must not be null, since
     * isApiBidAd is read before any check.
     */
    public void requestAd(WeakReference<Context> contextRef, int viewWidth, int viewHeight, int layoutType, int adCount, OnYqAdListener yqAdListener, final AdSource adsource) {
        this.contextRef = contextRef;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.layoutType = layoutType;
        this.adCount = adCount;
        // API bids send place, app, device and grouping data at the top level. Other bids nest
        // their ids, count and floor in an imp object and add a timeout.
        if (adsource.isApiBidAd) {
            final String bidUrl = MediaUrlUtils.makeUrl("/mediatom/ad/api_bidding");
            final JSONObject params = buildApiBidRequest(adsource);
            // The posted body is the AesUtils-encrypted string of the JSON text, not the JSON
            // object itself.
            AdHttpUtils.getInstance().doPost(bidUrl, AesUtils.encrypt(params.toString()), new HttpCallbackStringListener() {
                @Override
                public void onSuccess(String response) {
                    // Another requestAd call can overwrite the shared fields while this request is
                    // in flight. The values captured for this request are therefore written back
                    // just before handleResponse reads them, so layout uses this request's
                    // context, size and layout type.
                    S2sRequestHelper.this.contextRef = contextRef;
                    S2sRequestHelper.this.viewWidth = viewWidth;
                    S2sRequestHelper.this.viewHeight = viewHeight;
                    S2sRequestHelper.this.layoutType = layoutType;
                    handleResponse(response, yqAdListener);
                }

                @Override
                public void onError(Exception e) {
                    // A network failure is logged and forwarded as a YdError carrying the
                    // exception message. With no listener, it is only logged.
                    Timber.e(e);
                    if (yqAdListener != null) {
                        yqAdListener.onAdFailed(new YdError(e.getMessage()));
                    }
                }

                // Jump callbacks are not acted on for bid requests.
                @Override
                public void onJump(String url) {

                }
            });
        } else {
            // Non-API path: the same flow runs against the plain bid endpoint with the imp-based
            // body.
            final String bidUrl = MediaUrlUtils.makeUrl("/mediatom/ad/bid");
            final JSONObject params = buildBidRequest(adsource);
            AdHttpUtils.getInstance().doPost(bidUrl, AesUtils.encrypt(params.toString()), new HttpCallbackStringListener() {
                @Override
                public void onSuccess(String response) {
                    // Same write-back as the API branch, for the same reason: an overlapping
                    // request may have replaced the fields.
                    S2sRequestHelper.this.contextRef = contextRef;
                    S2sRequestHelper.this.viewWidth = viewWidth;
                    S2sRequestHelper.this.viewHeight = viewHeight;
                    S2sRequestHelper.this.layoutType = layoutType;
                    handleResponse(response, yqAdListener);
                }

                @Override
                public void onError(Exception e) {
                    Timber.e(e);
                    if (yqAdListener != null) {
                        yqAdListener.onAdFailed(new YdError(e.getMessage()));
                    }
                }

                @Override
                public void onJump(String url) {

                }
            });
        }
    }

    /**
     * Builds the API bidding body from several parts: a request id that DeviceUtil derives from
     * the tag id, a fixed version string, the tag id again as place_id, app and device info from
     * DeviceUtil, and the AdSource's group and test ids. putOpt skips null values, so absent
     * fields are left out of the JSON. A JSONException is logged and the partly filled object is
     * still returned.
     */
    private JSONObject buildApiBidRequest(AdSource adSource) {
        JSONObject req = new JSONObject();
        try {
            req.putOpt("id", DeviceUtil.getReqID(adSource.tagid));
            req.putOpt("version", "2.5.9");
            // Here place_id carries the tag id, while the non-API body sends adSource.place_id
            // inside imp.
            req.putOpt("place_id", adSource.tagid);
            req.putOpt("app", DeviceUtil.getAppInfo());
            req.putOpt("device", DeviceUtil.getDeviceInfo());
            req.putOpt("group_id", adSource.group_id);
            req.putOpt("test_id", adSource.test_id);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return req;
    }

    /**
     * Builds the plain bid body from the AdSource's own req_id rather than a generated one, plus a
     * nested imp object from buildImpJson. The timeout is sent as the string "5000", not as a
     * number. A JSONException is logged and the partial object is returned.
     */
    private JSONObject buildBidRequest(AdSource adSource) {
        JSONObject BidReq = new JSONObject();
        try {
            BidReq.putOpt("id", adSource.req_id);
            BidReq.putOpt("version", "2.5.9");
            BidReq.putOpt("imp", buildImpJson(adSource));
            BidReq.putOpt("app", DeviceUtil.getAppInfo());
            BidReq.putOpt("device", DeviceUtil.getDeviceInfo());
            BidReq.putOpt("timeout", "5000");
        } catch (JSONException e) {
            Timber.e(e);
        }
        return BidReq;
    }

    /**
     * Builds the imp object. adcount comes from the adCount field, so requestAd must have set it
     * first; the other values come straight from the AdSource.
     */
    private JSONObject buildImpJson(AdSource adSource) {
        JSONObject Imp = new JSONObject();
        try {
            Imp.putOpt("adcount", adCount);
            Imp.putOpt("adv_id", adSource.adv_id);
            Imp.putOpt("tagid", adSource.tagid);
            Imp.putOpt("place_id", adSource.place_id);
            Imp.putOpt("bidfloor", adSource.bidfloor);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return Imp;
    }

    /**
     * Order matters: empty check, decrypt, code check, parse, copy shared fields, then layout. Any
     * exception while decrypting or parsing, including inside parseAdInfo, is logged and reported
     * to the listener as a failure.
     */
    private void handleResponse(String response, OnYqAdListener yqAdListener) {
        // Without a listener nothing can be reported, so the reply is dropped before any
        // decryption.
        if (yqAdListener == null) return;
        // A null or empty body fails before decryption is attempted.
        if (TextUtils.isEmpty(response)) {
            yqAdListener.onAdFailed(new YdError("return null-string response"));
            return;
        }
        try {
            // If the decrypted text is not a JSON object, the constructor throws and the catch
            // below reports the error.
            JSONObject object = new JSONObject(AesUtils.decrypt(response));
            // Only a missing, non-numeric or -1 code counts as failure here. For example, code 0
            // or code 1 both go on to ad parsing.
            int ret = object.optInt("code", -1);
            if (ret == -1) {
                yqAdListener.onAdFailed(new YdError("ret==" + ret));
                return;
            }
            // These reply-level values are read once and copied into every ad below. A missing key
            // gives 0 from optInt and an empty string from optString.
            JSONArray ads = object.optJSONArray("ads");
            ArrayList<AdInfoPoJo> adInfoList = new ArrayList<>();
            String hotspot = object.optString("hotspot");
            int hostspot_type = object.optInt("hotspot_type");
            int template_type_id = object.optInt("template_type_id");
            int left_right_margin = object.optInt("left_right_margin");
            int top_bottom_margin = object.optInt("top_bottom_margin");
            // A missing or empty ads array leaves the list empty, which is reported as a failure
            // below.
            if (ads != null && ads.length() > 0) {
                for (int index = 0; index < ads.length(); index++) {
                    // optJSONObject returns null for a non-object entry, and parseAdInfo then
                    // throws on it. One such entry fails the whole reply through the catch.
                    adInfoList.add(parseAdInfo(ads.optJSONObject(index)));
                }
            }

            if (adInfoList.size() == 0) {
                yqAdListener.onAdFailed(new YdError("adInfoList is empty"));
                return;
            }

            // 设置广告热点及模板、边距
            for (int i = 0; i < adInfoList.size(); i++) {
                adInfoList.get(i).hotspot = hotspot;
                adInfoList.get(i).hotspot_type = hostspot_type;
                adInfoList.get(i).template_type_id = template_type_id;
                adInfoList.get(i).left_right_margin = left_right_margin;
                adInfoList.get(i).top_bottom_margin = top_bottom_margin;
            }

            // viewManager receives the context, size and layout type restored by the callback,
            // plus the parsed list and the listener.
            commLayoutHelper = new CommLayoutHelper();
            commLayoutHelper.viewManager(contextRef, adInfoList, viewWidth, viewHeight, layoutType, yqAdListener);

        } catch (Exception e) {
            // Any exception from decrypting, parsing or viewManager is logged and reported with
            // its message, which may be null.
            Timber.e(e);
            yqAdListener.onAdFailed(new YdError(e.getMessage()));
        }
    }

    /**
     * Maps one ad object onto an AdInfoPoJo. Top-level strings are copied directly: landing_page
     * becomes click_url and deeplink_url becomes deep_url. adv_name falls back to a fixed default
     * text when absent. Creative title and desc are written both into the nested Creative and into
     * the flat title and description fields. Each tracking array is appended item by item to the
     * matching list on the ad.
     */
    private AdInfoPoJo parseAdInfo(JSONObject ads) {
        AdInfoPoJo adInfo = new AdInfoPoJo();
        adInfo.adid = ads.optString("adid");
        adInfo.advName = ads.optString("adv_name","广告");
        adInfo.ac_type = ads.optString("ac_type");
        adInfo.price = ads.optInt("price");
        adInfo.click_url = ads.optString("landing_page");
        adInfo.deep_url = ads.optString("deeplink_url");
        adInfo.download_url = ads.optString("download_url");
        adInfo.app_package = ads.optString("app_package");
        adInfo.ad_logo = ads.optString("ad_logo");
        JSONObject creative = ads.optJSONObject("creative");
        // A Creative object is always attached, even when the creative key is missing; its fields
        // then keep their defaults.
        AdInfoPoJo.Creative adInfoCreative = new AdInfoPoJo.Creative();
        if (creative != null) {
            adInfoCreative.cid = creative.optString("cid");
            adInfoCreative.ctype = creative.optInt("ctype");
            adInfoCreative.title = creative.optString("title");
            adInfo.title = creative.optString("title");
            adInfoCreative.desc = creative.optString("desc");
            adInfo.description = creative.optString("desc");
            adInfoCreative.button = creative.optString("button");
            adInfoCreative.brand = creative.optString("brand");
        }
        // Video, images and icon are read only from inside creative. With no creative, all three
        // are treated as absent.
        JSONObject video = creative != null ? creative.optJSONObject("video") : null;
        AdInfoPoJo.Video adInfoVideo = new AdInfoPoJo.Video();
        if (video != null) {
            adInfoVideo.video_url = video.optString("video_url");
            // Several video values are also copied to flat fields: video_url here, duration to
            // VIDEO_TIME, and end_url to end_html.
            adInfo.video_url = video.optString("video_url");

            adInfoVideo.width = video.optInt("width");
            adInfoVideo.height = video.optInt("height");
            adInfoVideo.duration = video.optInt("duration");
            adInfo.VIDEO_TIME = video.optInt("duration");
            adInfoVideo.size = video.optLong("size");
            adInfoVideo.end_url = video.optString("end_url");
            adInfo.end_html = video.optString("end_url");

            JSONObject cover = video.optJSONObject("cover");
            if (cover != null) {
                AdInfoPoJo.Img adInfoCover = new AdInfoPoJo.Img();
                adInfoCover.url = cover.optString("url");
                adInfoCover.width = cover.optInt("width");
                adInfoCover.height = cover.optInt("height");
                adInfoVideo.cover = adInfoCover;
            }
            // The video is attached to the creative only when a video object exists; otherwise
            // creative.video keeps its default.
            adInfoCreative.video = adInfoVideo;
        }
        JSONArray imgs = creative != null ? creative.optJSONArray("imgs") : null;
        ArrayList<AdInfoPoJo.Img> adInfoImgList = new ArrayList<>();
        // Every image is added to the list, and the first one also fills the flat img_url, width
        // and height. For example, two images give a two-item list, with the flat fields taken
        // from index 0. A non-object entry makes img null, and the next line throws, which fails
        // the whole reply.
        if (imgs != null) {
            for (int index = 0; index < imgs.length(); index++) {
                JSONObject img = imgs.optJSONObject(index);
                AdInfoPoJo.Img adInfoImg = new AdInfoPoJo.Img();
                adInfoImg.url = img.optString("url");
                adInfoImg.width = img.optInt("width");
                adInfoImg.height = img.optInt("height");
                adInfoImgList.add(adInfoImg);
                if (index == 0) {
                    adInfo.img_url = img.optString("url");
                    adInfo.width = img.optInt("width");
                    adInfo.height = img.optInt("height");
                }
            }
        }
        // The image list is set even when it is empty.
        adInfoCreative.imgs = adInfoImgList;
        JSONObject icon = creative != null ? creative.optJSONObject("icon") : null;
        AdInfoPoJo.Img adInfoIcon = new AdInfoPoJo.Img();
        // The icon is attached, and its URL copied to logo_icon, only when an icon object is
        // present.
        if (icon != null) {
            adInfoIcon.url = icon.optString("url");
            adInfoIcon.width = icon.optInt("width");
            adInfoIcon.height = icon.optInt("height");
            adInfoCreative.icon = adInfoIcon;
            adInfo.logo_icon = icon.optString("url");
        }
        adInfo.creative = adInfoCreative;

        //展示汇报上报地址
        JSONArray imp_notice_urls = ads.optJSONArray("imp_notice_urls");
        // Each tracking list is appended to, not replaced; non-string items are stored as their
        // text form. The reply key becomes impress_notice_urls here.
        if (imp_notice_urls != null && imp_notice_urls.length() > 0) {
            for (int i = 0; i < imp_notice_urls.length(); i++) {
                String imp_notice_url = imp_notice_urls.optString(i);
                adInfo.impress_notice_urls.add(imp_notice_url);
            }
        }

        JSONArray notice_success_urls = ads.optJSONArray("notice_success_urls");
        if (notice_success_urls != null && notice_success_urls.length() > 0) {
            for (int i = 0; i < notice_success_urls.length(); i++) {
                String notice_success_url = notice_success_urls.optString(i);
                adInfo.notice_success_urls.add(notice_success_url);
            }
        }

        JSONArray notice_failed_urls = ads.optJSONArray("notice_failed_urls");
        if (notice_failed_urls != null && notice_failed_urls.length() > 0) {
            for (int i = 0; i < notice_failed_urls.length(); i++) {
                String notice_failed_url = notice_failed_urls.optString(i);
                adInfo.notice_failed_urls.add(notice_failed_url);
            }
        }

        //点击上报
        JSONArray click_notice_urls = ads.optJSONArray("click_notice_urls");
        if (click_notice_urls != null && click_notice_urls.length() > 0) {
            for (int i = 0; i < click_notice_urls.length(); i++) {
                String click_notice_url = click_notice_urls.optString(i);
                adInfo.click_notice_urls.add(click_notice_url);
            }
        }

        //DP成功上报
        JSONArray dpsuccess_notice_urls = ads.optJSONArray("dpsuccess_notice_urls");
        if (dpsuccess_notice_urls != null && dpsuccess_notice_urls.length() > 0) {
            for (int i = 0; i < dpsuccess_notice_urls.length(); i++) {
                String dpsuccess_notice_url = dpsuccess_notice_urls.optString(i);
                // The reply key dpsuccess_notice_urls is stored in deeplink_notice_urls.
                adInfo.deeplink_notice_urls.add(dpsuccess_notice_url);
            }
        }

        //视频播放完成汇报的地址列表
        JSONArray video_end_notice_urls = ads.optJSONArray("video_end_notice_urls");
        if (video_end_notice_urls != null && video_end_notice_urls.length() > 0) {
            for (int i = 0; i < video_end_notice_urls.length(); i++) {
                String video_end_notice_url = video_end_notice_urls.optString(i);
                // The reply key video_end_notice_urls is stored in playing_end_notice_urls.
                adInfo.playing_end_notice_urls.add(video_end_notice_url);
            }
        }

        // 下载开始上报的地址列表
        JSONArray download_start_notice_urls = ads.optJSONArray("download_start_notice_urls");
        if (download_start_notice_urls != null && download_start_notice_urls.length() > 0) {
            for (int i = 0; i < download_start_notice_urls.length(); i++) {
                String download_start_notice_url = download_start_notice_urls.optString(i);
                adInfo.download_start_notice_urls.add(download_start_notice_url);
            }
        }

        //下载结束上报的地址列表
        JSONArray download_end_notice_urls = ads.optJSONArray("download_end_notice_urls");
        if (download_end_notice_urls != null && download_end_notice_urls.length() > 0) {
            for (int i = 0; i < download_end_notice_urls.length(); i++) {
                String download_end_notice_url = download_end_notice_urls.optString(i);
                // The reply key download_end_notice_urls is stored in download_notice_urls.
                adInfo.download_notice_urls.add(download_end_notice_url);
            }
        }

        //安装开始上报的地址列表
        JSONArray install_start_notice_urls = ads.optJSONArray("install_start_notice_urls");
        if (install_start_notice_urls != null && install_start_notice_urls.length() > 0) {
            for (int i = 0; i < install_start_notice_urls.length(); i++) {
                String install_start_notice_url = install_start_notice_urls.optString(i);
                adInfo.install_start_notice_urls.add(install_start_notice_url);
            }
        }

        //安装结束上报的地址列表
        JSONArray install_end_notice_urls = ads.optJSONArray("install_end_notice_urls");
        if (install_end_notice_urls != null && install_end_notice_urls.length() > 0) {
            for (int i = 0; i < install_end_notice_urls.length(); i++) {
                String install_end_notice_url = install_end_notice_urls.optString(i);
                adInfo.install_end_notice_urls.add(install_end_notice_url);
            }
        }

        //打开应用上报地址列表
        JSONArray open_notice_urls = ads.optJSONArray("open_notice_urls");
        if (open_notice_urls != null && open_notice_urls.length() > 0) {
            for (int i = 0; i < open_notice_urls.length(); i++) {
                String open_notice_url = open_notice_urls.optString(i);
                adInfo.open_notice_urls.add(open_notice_url);
            }
        }

        //视频播放有效曝光上报地址
        JSONArray video_view_urls = ads.optJSONArray("video_view_urls");
        if (video_view_urls != null && video_view_urls.length() > 0) {
            for (int i = 0; i < video_view_urls.length(); i++) {
                String video_view_url = video_view_urls.optString(i);
                adInfo.video_view_urls.add(video_view_url);
            }
        }

        //关闭的上报地址
        JSONArray close = ads.optJSONArray("close");
        if (close != null && close.length() > 0) {
            for (int i = 0; i < close.length(); i++) {
                String close_url = close.optString(i);
                // The reply key close is stored in closes.
                adInfo.closes.add(close_url);
            }
        }

        //视频播放开始汇报地址
        JSONArray video_start_notice_urls = ads.optJSONArray("video_start_notice_urls");
        if (video_start_notice_urls != null && video_start_notice_urls.length() > 0) {
            for (int i = 0; i < video_start_notice_urls.length(); i++) {
                String video_start_notice_url = video_start_notice_urls.optString(i);
                adInfo.video_start_notice_urls.add(video_start_notice_url);
            }
        }

        //视频播放暂停汇报地址
        JSONArray video_pause_notice_urls = ads.optJSONArray("video_pause_notice_urls");
        if (video_pause_notice_urls != null && video_pause_notice_urls.length() > 0) {
            for (int i = 0; i < video_pause_notice_urls.length(); i++) {
                String video_pause_notice_url = video_pause_notice_urls.optString(i);
                adInfo.video_pause_notice_urls.add(video_pause_notice_url);
            }
        }

        //视频全屏汇报地址
        JSONArray video_fullscreen_notice_urls = ads.optJSONArray("video_fullscreen_notice_urls");
        if (video_fullscreen_notice_urls != null && video_fullscreen_notice_urls.length() > 0) {
            for (int i = 0; i < video_fullscreen_notice_urls.length(); i++) {
                String video_fullscreen_notice_url = video_fullscreen_notice_urls.optString(i);
                adInfo.video_fullscreen_notice_urls.add(video_fullscreen_notice_url);
            }
        }

        //视频继续播放汇报地址
        JSONArray video_continue_notice_urls = ads.optJSONArray("video_continue_notice_urls");
        if (video_continue_notice_urls != null && video_continue_notice_urls.length() > 0) {
            for (int i = 0; i < video_continue_notice_urls.length(); i++) {
                String video_continue_notice_url = video_continue_notice_urls.optString(i);
                adInfo.video_continue_notice_urls.add(video_continue_notice_url);
            }
        }

        //跳过汇报地址
        JSONArray video_skip_notice_urls = ads.optJSONArray("video_skip_notice_urls");
        if (video_skip_notice_urls != null && video_skip_notice_urls.length() > 0) {
            for (int i = 0; i < video_skip_notice_urls.length(); i++) {
                String video_skip_notice_url = video_skip_notice_urls.optString(i);
                adInfo.video_skip_notice_urls.add(video_skip_notice_url);
            }
        }

        //静音汇报地址
        JSONArray video_mute_notice_urls = ads.optJSONArray("video_mute_notice_urls");
        if (video_mute_notice_urls != null && video_mute_notice_urls.length() > 0) {
            for (int i = 0; i < video_mute_notice_urls.length(); i++) {
                String video_mute_notice_url = video_mute_notice_urls.optString(i);
                adInfo.video_mute_notice_urls.add(video_mute_notice_url);
            }
        }

        //视频第一个四分位汇报地址
        JSONArray video_first_quartile_notice_urls = ads.optJSONArray("video_first_quartile_notice_urls");
        if (video_first_quartile_notice_urls != null && video_first_quartile_notice_urls.length() > 0) {
            for (int i = 0; i < video_first_quartile_notice_urls.length(); i++) {
                String video_first_quartile_notice_url = video_first_quartile_notice_urls.optString(i);
                adInfo.video_first_quartile_notice_urls.add(video_first_quartile_notice_url);
            }
        }

        //汇报视频播放的中间点，也即 50%播放时间点
        JSONArray video_midpoint_notice_urls = ads.optJSONArray("video_midpoint_notice_urls");
        if (video_midpoint_notice_urls != null && video_midpoint_notice_urls.length() > 0) {
            for (int i = 0; i < video_midpoint_notice_urls.length(); i++) {
                String video_midpoint_notice_url = video_midpoint_notice_urls.optString(i);
                adInfo.video_midpoint_notice_urls.add(video_midpoint_notice_url);
            }
        }

        //视频第三个四分位汇报地址
        JSONArray video_third_quartile_notice_urls = ads.optJSONArray("video_third_quartile_notice_urls");
        if (video_third_quartile_notice_urls != null && video_third_quartile_notice_urls.length() > 0) {
            for (int i = 0; i < video_third_quartile_notice_urls.length(); i++) {
                String video_third_quartile_notice_url = video_third_quartile_notice_urls.optString(i);
                adInfo.video_third_quartile_notice_urls.add(video_third_quartile_notice_url);
            }
        }

        //安装后上报地址
        JSONArray app_installed_notice_urls = ads.optJSONArray("app_installed_notice_urls");
        if (app_installed_notice_urls != null && app_installed_notice_urls.length() > 0) {
            for (int i = 0; i < app_installed_notice_urls.length(); i++) {
                String app_installed_notice_url = app_installed_notice_urls.optString(i);
                adInfo.app_installed_notice_urls.add(app_installed_notice_url);
            }
        }


        //拉起DP上报
        JSONArray dp_attempt_notice_urls = ads.optJSONArray("dp_attempt_notice_urls");
        if (dp_attempt_notice_urls != null && dp_attempt_notice_urls.length() > 0) {
            for (int i = 0; i < dp_attempt_notice_urls.length(); i++) {
                String dp_attempt_notice_url = dp_attempt_notice_urls.optString(i);
                adInfo.dp_attempt_notice_urls.add(dp_attempt_notice_url);
            }
        }

        //拉起DP失败上报
        JSONArray dpfail_notice_urls = ads.optJSONArray("dpfail_notice_urls");
        if (dpfail_notice_urls != null && dpfail_notice_urls.length() > 0) {
            for (int i = 0; i < dpfail_notice_urls.length(); i++) {
                String dpfail_notice_url = dpfail_notice_urls.optString(i);
                adInfo.dpfail_notice_urls.add(dpfail_notice_url);
            }
        }
        return adInfo;
    }


}
