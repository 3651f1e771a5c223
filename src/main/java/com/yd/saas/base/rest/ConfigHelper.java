/*
 * Fetches each ad placement's configuration from the server, caches the reply in shared
 * preferences under the place id plus "_cs", and turns it into an AdPlace with AdSource lists for
 * an ApiSaaSListener. requestConfig decides between the cache and the network. requestStrategies
 * posts the request body built by makeKeyReqIdJson and stores each usable reply as
 * "millis,ciphertext". Both paths end in onStrategyJsonLoad, which parses the adplace object and
 * runs composeAdSources over four source arrays. composeAdSources maps each adv_id to a type key
 * and can register adapter classes by reflection. Reward verification and bidding posts use the
 * same AesUtils and AdHttpUtils helpers.
 */
package com.yd.saas.base.rest;

import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.interfaces.VideoVerifyRequstListener;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.listener.SdkBidListener;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.MediaUrlUtils;
import com.yd.saas.config.http.HttpCallbackStringListener;
import com.yd.saas.config.utils.AesUtils;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.SPUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

// 首次请求配置信息并缓存信息
public class ConfigHelper {
    /**
     * Lazily created shared instance; it holds no other state, so every caller goes through the
     * same methods.
     */
    private static ConfigHelper sInstance;

    /**
     * Double-checked creation: the second null test inside the lock stops two racing threads from
     * each building an instance.
     */
    public static ConfigHelper getInstance() {
        if (sInstance == null) {
            synchronized (ConfigHelper.class) {
                if (sInstance == null) {
                    sInstance = new ConfigHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each branch below hands off to exactly one of onStrategyJsonLoad (cache hit) or
     * requestStrategies (network), so the listener is answered from one path only. request_num,
     * pr_lock and timeout are only passed along to requestStrategies.
     */
    public void requestConfig(String place_id, int request_num, int pr_lock, int timeout, ApiSaaSListener listener, int orientation) {
        // 存在上次缓存的媒介配置
        //  -> 缓存有效期内：直接使用缓存的媒介配置
        //  -> 缓存无效或超出有效期：请求媒介配置
        // 没有上次缓存的媒介配置
        //  -> 需要接口请求媒介配置
        String sp_cs = "";
        try {
            // The cached value is the "savetime,ciphertext" string written after a successful
            // network load. A read failure leaves it empty, which sends the call to the network.
            sp_cs = (String) SPUtil.getInstance().get((place_id + "_cs"), "");
        } catch (Throwable e) {
            Timber.e(e);
        }
        // needUpdate is true when a cached entry exists, and that is the branch that tries the
        // cache.
        boolean needUpdate = !TextUtils.isEmpty(sp_cs);
        if (needUpdate) {
            long savetime = 0;
            JSONObject data = null;
            // A well-formed entry splits into exactly two parts: the save time in milliseconds and
            // the stored response text. Any other count, including one caused by an extra comma,
            // forces a refetch.
            String[] cs = sp_cs.split(",");
            if (cs.length != 2) {
                Timber.d("sp strategies error reacquire");
                requestStrategies(place_id, request_num, pr_lock, timeout, listener, orientation);
                return;
            }
            try {
                // A non-numeric time throws NumberFormatException, which the outer catch turns
                // into a refetch.
                savetime = Long.parseLong(cs[0]);
                try {
                    // A decrypt or JSON failure is only logged here and leaves data null, which
                    // the next check treats as a bad entry.
                    String data_d = AesUtils.decrypt(cs[1]);
                    data = new JSONObject(data_d);
                } catch (Exception e) {
                    Timber.e(e);
                }
                // A zero or negative time, an unreadable body, or a code that is missing or -1 all
                // count as a bad cache. Network replies with code -1 are never saved, so this
                // mainly catches corrupt entries.
                if (savetime <= 0 || data == null || data.optInt("code", -1) == -1) {
                    Timber.d("strategies error reacquire");
                    requestStrategies(place_id, request_num, pr_lock, timeout, listener, orientation);
                    return;
                }
                long now = System.currentTimeMillis();
                long distance = now - savetime;
                Timber.d("savetime: %s, now: %s, distance: %s", savetime, now, distance);
                // Without an adplace object there is no cache_time to test, so the entry is
                // refetched.
                JSONObject adPlaceJson = data.optJSONObject("adplace");
                if (adPlaceJson != null) {
                    // 距离上次拉取的时间小于缓存时间 且 大于0 则取缓存
                    if (distance > 0 && distance < adPlaceJson.optInt("cache_time") * 1000L) {
                        // Reached when the entry is younger than cache_time seconds. For example,
                        // cache_time 300 gives 300 * 1000L = 300000 ms, so an entry 120000 ms old
                        // is used and one 400000 ms old is refetched. The distance > 0 test
                        // rejects a save time later than the current clock. The 1000L makes the
                        // product a long.
                        onStrategyJsonLoad(data, listener, orientation, place_id);
                    } else {
                        // 否则请求
                        requestStrategies(place_id, request_num, pr_lock, timeout, listener, orientation);
                    }
                } else {
                    requestStrategies(place_id, request_num, pr_lock, timeout, listener, orientation);
                }
            } catch (Throwable e) {
                // Any other failure while reading the cache falls back to a fresh request.
                requestStrategies(place_id, request_num, pr_lock, timeout, listener, orientation);
            }
        } else {
            requestStrategies(place_id, request_num, pr_lock, timeout, listener, orientation);
        }
    }

    /**
     * 请求广告配置获取渠道信息
     */
    private void requestStrategies(final String place_id, int request_num, int pr_lock, int timeout,
                                   final ApiSaaSListener listener, final int orientation) {
        // MediaUrlUtils.makeUrl joins this path onto the configured server address.
        final String url = MediaUrlUtils.makeUrl("/mediatom/server/config");
        Timber.d("request strategies url: %s, key: %s", url, place_id);
        // One req_id per network request; it goes into the request body and into the failure
        // reports below, so both can be matched to each other.
        final String req_id = DeviceUtil.getReqID(place_id);
        // The request body is the JSON from makeKeyReqIdJson, passed through AesUtils.encrypt; the
        // reply comes back in the same encrypted form.
        AdHttpUtils.getInstance().doPost(url, AesUtils.encrypt(makeKeyReqIdJson(place_id, req_id).toString()), new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String ResponseData) {
                JSONObject data = null;
                Timber.d("ResponseData: %s", ResponseData);
                try {
                    // A decrypt or JSON failure leaves data null, which is reported as a failed
                    // request below.
                    String data_d = AesUtils.decrypt(ResponseData);
                    data = new JSONObject(data_d);
                    Timber.d("request key: %s, strategies result: %s", place_id, data.toString());
                } catch (Exception e) {
                    Timber.e(e);
                }
                if (data != null) {
                    // The listener is answered before the reply is stored. For code -1,
                    // onStrategyJsonLoad has already reported the failure, and the return skips
                    // saving so the next call asks the server again.
                    onStrategyJsonLoad(data, listener, orientation, place_id);
                    if (data.optInt("code", -1) == -1) {
                        return;
                    }
                    // The raw encrypted reply is stored, not the parsed JSON, with the current
                    // time first. This is the layout requestConfig splits and decrypts on the next
                    // call.
                    SPUtil.getInstance().putString(place_id + "_cs", System.currentTimeMillis() + "," + ResponseData);
                    Timber.d("save strategies succeed");
                } else {
                    listener.onFailed("config response is null");
                    // Failure is reported with only req_id and place_id, because group and test
                    // ids come from the body that could not be read.
                    reportRequest(req_id, place_id, "", "");
                }
            }

            @Override
            public void onJump(String jumpUrl) {


            }

            @Override
            public void onError(Exception arg0) {
                //打印错误日志
                Timber.e(arg0, "req onError: %s", arg0.getMessage());
                // The failure is reported before the listener is told, using the same req_id that
                // was sent.
                reportRequest(req_id, place_id, "", "");
                listener.onFailed("config response error:" + arg0.getMessage());
            }
        });
    }

    /**
     * Wraps the ids in a bare AdSource, the type ReportHelper.reportRequestAd takes; every other
     * AdSource field keeps its default.
     */
    private void reportRequest(String req_id, String place_id, String group_id, String test_id) {
        AdSource as = new AdSource();
        as.req_id = req_id;
        as.place_id = place_id;
        as.group_id = group_id;
        as.test_id = test_id;
        ReportHelper.getInstance().reportRequestAd(as);
    }

    /**
     * 服务端验证回调
     */
    public void reqVideoVerify(String userId, String no, String appid, String placeid, String transaction_id, final VideoVerifyRequstListener verifyRequstListener) {
        // The reply is compared as plain text, not decrypted like the other endpoints. The
        // listener fires only when the body is exactly "success"; any other body or an error gives
        // no callback.
        String url = MediaUrlUtils.makeUrl("/mediatom/server/serverVerify");
        AdHttpUtils.getInstance().doPost(url, AesUtils.encrypt(buildVerifyJson(userId, no, appid, placeid, transaction_id).toString()), new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String ResponseData) {
                Timber.d("YdSDK-API VideoVerify:%s", ResponseData);
                if (!TextUtils.isEmpty(ResponseData) && ResponseData.equals("success")) {
                    verifyRequstListener.onResult();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onJump(String s) {

            }
        });
    }

    /**
     * 请求C2S配置获取渠道信息
     */
    public void reqSDKBid(List<AdSource> bid_ad_sources, String place_id, String id, int timeout, final SdkBidListener sdkBidListener) {
        // The bid request body comes from buildBidJson; the reply is decrypted and passed on as
        // JSON without looking at any code field.
        String url = MediaUrlUtils.makeUrl("/mediatom/api/server_bidding");
        AdHttpUtils.getInstance().doPost(url, AesUtils.encrypt(buildBidJson(bid_ad_sources, place_id, id, timeout).toString()), new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String ResponseData) {
                JSONObject data = null;
                Timber.d("YdSDK-API ResponseData: %s", ResponseData);
                try {
                    String data_d = AesUtils.decrypt(ResponseData);
                    // A decrypt or parse failure leaves data null, which becomes an onFailed call
                    // below.
                    data = new JSONObject(data_d);
                } catch (Exception e) {
                    Timber.e(e);
                }
                if (data != null) {
                    sdkBidListener.onSuccess(data);
                } else {
                    sdkBidListener.onFailed("config response is null");
                }
            }

            @Override
            public void onJump(String arg0) {

            }

            @Override
            public void onError(Exception arg0) {
                //打印错误日志
                Timber.d("req onError: %s", arg0.getMessage());
                // Transport errors are passed to the bid listener with the exception message
                // appended.
                sdkBidListener.onFailed("config response error:" + arg0.getMessage());
            }
        });
    }

    /**
     * org.json putOpt skips a null value, so any null argument is simply left out of the verify
     * body.
     */
    private JSONObject buildVerifyJson(String userId, String no, String appid, String placeid, String transaction_id) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("user_id", userId);
            json.putOpt("custom_parameters", no);
            json.putOpt("app_id", appid);
            json.putOpt("place_id", placeid);
            json.putOpt("transaction_id", transaction_id);
        } catch (Exception e) {
            Timber.e(e);
        }
        return json;
    }

    /**
     * 组装S2S上报json
     */
    private JSONObject buildBidJson(List<AdSource> bid_ad_sources, String place_id, String id, int timeout) {
        // Builds one imp entry per bid source. The top-level group_id and test_id take the values
        // of the last source in the list. An empty list gives an empty imp array and empty ids. A
        // JSON error is logged and the partly built object is still returned.
        JSONObject json = new JSONObject();

        try {
            String group_id = "";
            String test_id = "";
            json.putOpt("place_id", place_id);
            JSONArray imp = new JSONArray();

            for (AdSource as : bid_ad_sources) {
                //保存广告组id
                group_id = as.group_id;
                // Overwritten on each pass, so after the loop these hold the last source's ids.
                test_id = as.test_id;

                JSONObject impItem = new JSONObject();
                impItem.putOpt("bidfloor", as.bidfloor);
                impItem.putOpt("bidfloorcur", "CNY");

                JSONObject video = new JSONObject();
                // The same fixed video size (1920 by 1080) and 5 to 60 duration range are sent for
                // every source.
                video.putOpt("h", 1920);
                video.putOpt("w", 1080);
                video.putOpt("minduration", 5);
                video.putOpt("maxduration", 60);

                //视频播放尺寸
                impItem.putOpt("video", video);
                impItem.putOpt("app_id", as.app_id);
                impItem.putOpt("tagid", as.tagid);
                impItem.putOpt("adv_id", as.adv_id);
                impItem.putOpt("slot_id", as.slot_id);
                impItem.putOpt("buyer_id", as.buyer_id);
                impItem.putOpt("support_h265", true);
                impItem.putOpt("support_splash_zoomout", false);

                impItem.putOpt("sdk_info", as.sdk_info);
                impItem.putOpt("opensdk_ver", as.opensdk_ver);
                // The ad slot size comes from each source's adSizeH and adSizeW.
                impItem.putOpt("h", as.adSizeH);
                impItem.putOpt("w", as.adSizeW);
                imp.put(impItem);
            }

            //每个广告源的竞价信息
            json.putOpt("imp", imp);

            // App and device details come from DeviceUtil, as in the config request body.
            json.putOpt("app", DeviceUtil.getAppInfo());
            json.putOpt("device", DeviceUtil.getDeviceInfo());

            //选择币种
            JSONArray cur = new JSONArray();
            // The currency list and each bidfloorcur use the same single code.
            cur.put("CNY");
            json.putOpt("cur", cur);

            //超时时间
            json.putOpt("api_timeout", timeout);

            //SDK版本
            json.putOpt("version", "2.5.9");

            json.putOpt("group_id", group_id);
            json.putOpt("test_id", test_id);

            // The id is the caller's value, not one generated here.
            json.putOpt("id", id);

        } catch (Exception e) {
            Timber.e(e);
        }
        return json;
    }

    /**
     * 组装申请json
     */
    private JSONObject makeKeyReqIdJson(String place_id, String req_id) {
        // Builds the config request body. Because any Throwable is caught, a failure in DeviceUtil
        // returns the fields added so far, and requestStrategies still sends that body.
        // user_defined is added only when DeviceUtil.customMap is set.
        JSONObject json = new JSONObject();
        try {
            //请求id
            json.putOpt("id", req_id);

            //SDK版本
            json.putOpt("version", "2.5.9");

            //广告位id
            json.putOpt("place_id", place_id);

            //应用信息
            json.putOpt("app", DeviceUtil.getAppInfo());

            //设备信息
            json.putOpt("device", DeviceUtil.getDeviceInfo());

            //自定义设备字段信息
            if (DeviceUtil.customMap != null)
                json.putOpt("user_defined", new JSONObject(DeviceUtil.customMap));
        } catch (Throwable e) {
            Timber.e(e);
        }
        return json;
    }

    /**
     * 根据返回的结构json 处理解析和回调
     */
    private void onStrategyJsonLoad(JSONObject data, ApiSaaSListener listener, int orientation, String place_id) {
        // Shared end step for cached and fetched replies; each path ends in either
        // listener.onSuccess or listener.onFailed. A missing code field fails without a report.
        // Code -1 reports with the place id only.
        try {
            if (data == null || !data.has("code")) {
                listener.onFailed("Incorrect configuration information");
                return;
            }
            int ret = data.optInt("code", -1);
            AdPlace pt = null;
            if (ret == -1) {
                reportRequest("", place_id, "", "");
                listener.onFailed("ret==" + ret);
                return;
            }
            // A missing adplace object makes the next access throw into the catch at the end. That
            // path reports with empty ids, logs and reports the failure to the listener.
            JSONObject adPlaceJson = data.optJSONObject("adplace");
            pt = new AdPlace();
            // A new track id is made on every load, cache hits included, and is shared by the
            // AdPlace and every AdSource built from it.
            String trackId = DeviceUtil.getReqID(place_id);
            pt.all_time = adPlaceJson.optInt("all_time");
            pt.cache_time = adPlaceJson.optInt("cache_time");
            pt.group_id = adPlaceJson.optString("group_id");
            pt.place_id = adPlaceJson.optString("place_id");
            // req_id is read from the top-level reply, not from adplace.
            pt.req_id = data.optString("req_id");
            pt.test_id = adPlaceJson.optString("test_id");
            pt.request_num = adPlaceJson.optInt("request_num");
            pt.timeout = adPlaceJson.optInt("timeout");
            pt.has_api_bid = adPlaceJson.optBoolean("has_api_bid");

            // When the server omits these, the defaults are 3000 ms for the API timeout, 5000 ms
            // for the client timeout and no server verify.
            pt.api_timeout = adPlaceJson.optInt("api_timeout", 3000);
            pt.client_timeout = adPlaceJson.optInt("client_timeout", 5000);
            pt.server_verify = adPlaceJson.optBoolean("server_verify", false);
            //是否开启缓存
            if ("A".equals(adPlaceJson.optString("adv_cache_sts", "S"))) {
                // Only the value "A" turns this on. An absent key reads as "S", and any other
                // value leaves the flag unset.
                pt.isOpenCache = true;//开启了
            }
            // adv_cache_time is in minutes. For example, 10 becomes 10 * 60 * 1000 = 600000 ms,
            // and the cast to long comes before the multiplication. A missing key gives 0.
            pt.cacheValidTime = (long) adPlaceJson.optInt("adv_cache_time") * 60 * 1000;
            //是否开启快速模式
            if ("A".equals(adPlaceJson.optString("quick_request", "S"))) {
                // Same "A" rule as the cache flag: an absent key or any other value leaves quick
                // mode unset.
                pt.isOpenQuickModel = true;//开启了
            }
            pt.track_id = trackId;
            ArrayList<AdSource> mergerAdSources = new ArrayList<AdSource>();
            // Each of the four source arrays goes through composeAdSources on its own. A missing
            // or empty array leaves an empty list, never null.
            JSONArray adSourcesArray = adPlaceJson.optJSONArray("ad_sources");
            if (adSourcesArray != null && adSourcesArray.length() > 0) {
                mergerAdSources.addAll(composeAdSources(data, adPlaceJson, adSourcesArray, orientation, trackId));
            }
            pt.ad_sources = mergerAdSources;

            ArrayList<AdSource> bid_ad_sources = new ArrayList<>();
            JSONArray bidAdSourcesArray = adPlaceJson.optJSONArray("bid_ad_sources");
            if (bidAdSourcesArray != null && bidAdSourcesArray.length() > 0) {
                bid_ad_sources.addAll(composeAdSources(data, adPlaceJson, bidAdSourcesArray, orientation, trackId));
            }
            pt.bid_ad_sources = bid_ad_sources;

            //底价
            ArrayList<AdSource> bottom_ad_sources = new ArrayList<>();
            JSONArray bottomAdSourcesArray = adPlaceJson.optJSONArray("bottom_ad_sources");
            if (bottomAdSourcesArray != null && bottomAdSourcesArray.length() > 0) {
                bottom_ad_sources.addAll(composeAdSources(data, adPlaceJson, bottomAdSourcesArray, orientation, trackId));
            }
            pt.bottom_ad_sources = bottom_ad_sources;

            //c2s
            ArrayList<AdSource> c2s_bid_ad_sources = new ArrayList<>();
            JSONArray c2sBidAdSourcesArray = adPlaceJson.optJSONArray("client_bid_ad_sources");
            if (c2sBidAdSourcesArray != null && c2sBidAdSourcesArray.length() > 0) {
                c2s_bid_ad_sources.addAll(composeAdSources(data, adPlaceJson, c2sBidAdSourcesArray, orientation, trackId));
            }
            pt.c2s_bid_ad_sources = c2s_bid_ad_sources;

            // A successful parse is reported with the server's req_id, group_id and test_id before
            // the listener is told.
            reportRequest(pt.req_id, place_id, pt.group_id, pt.test_id);

            listener.onSuccess(pt);
        } catch (Throwable e) {
            // Any exception while parsing, such as a missing adplace or a null entry in a source
            // array, is reported with empty ids and ends the load as a failure.
            reportRequest("", place_id, "", "");
            Timber.e(e);
            listener.onFailed("Incorrect configuration information");
        }
    }

    /**
     * Turns one JSON array into AdSource objects in array order. It locks the same instance as
     * registerAdSourceCustomClass, which it calls; the lock is reentrant. A non-object entry makes
     * target null and throws, which fails the whole load in onStrategyJsonLoad.
     */
    private synchronized List<AdSource> composeAdSources(JSONObject data, JSONObject adPlaceJson, JSONArray adSourcesArray,
                                                         int orientation, String track_id) {
        List<AdSource> result = new ArrayList<>();
        for (int i = 0; i < adSourcesArray.length(); i++) {
            AdSource as = new AdSource();
            JSONObject target = adSourcesArray.optJSONObject(i);
            //公共
            as.adv_id = target.optInt("adv_id");
            // The same adv_id value is kept in both adv_id and mAdv_id, just as tagid is kept in
            // both tagid and mTagid below.
            as.mAdv_id = target.optInt("adv_id");//扩展
            as.app_id = target.optString("app_id");
            as.app_key = target.optString("app_key");
            as.slot_id = target.optString("slot_id");
            as.bidfloor = target.optInt("bidfloor");
            as.tagid = target.optString("tagid");
            as.mTagid = target.optString("tagid");//扩展
            as.price = target.optInt("price");
            as.skip = target.optString("skip", "S");
            //下载
            as.is_download = target.optString("is_download", "S");
            // The close button is shown unless close_button_type is present and not "A".
            if (target.optString("close_button_type", "A").equals("A")) {
                as.isCloseButtonShow = true;
            } else
                as.isCloseButtonShow = false;
            // Defaults apply when the key is absent: count_down 5, button_size 50 and sensitivity
            // 50.
            as.count_down = target.optInt("count_down", 5);
            as.button_size = target.optInt("button_size", 50);
            as.sensitivity = target.optInt("sensitivity", 50);
            // sequence is the index within this array only, so each of the four lists starts again
            // at 0.
            as.sequence = i;
            as.advName = target.optString("adv_name", "广告");

            // These ids come from the enclosing reply and adplace, so every source in one load
            // carries the same values.
            as.req_id = data.optString("req_id");
            as.group_id = adPlaceJson.optString("group_id");
            as.place_id = adPlaceJson.optString("place_id");
            as.test_id = adPlaceJson.optString("test_id");

            as.track_id = track_id;
            // adv_id 1 to 18 map to a fixed label plus orientation. The 5xx and 6xx codes choose a
            // named adapter class and register it. Any other value, including 0 from a missing
            // key, falls back to the s2s key. For example, adv_id 5 with orientation 1 gives
            // "s2s_1".
            switch (as.adv_id) {
                case 1:
                    as.typeKey = makeTypeKey("头条", orientation);
                    break;
                case 2:
                    as.typeKey = makeTypeKey("广点通", orientation);
                    break;
                case 3:
                    as.typeKey = makeTypeKey("快手", orientation);
                    break;
                case 4:
                    as.typeKey = makeTypeKey("京准通", orientation);
                    break;
                case 5://S2S
                    as.typeKey = makeTypeKey("s2s", orientation);
                    break;
                case 6://bd
                    as.typeKey = makeTypeKey("百度", orientation);
                    break;
                case 7://Sigmob
                    as.typeKey = makeTypeKey("Sigmob", orientation);
                    break;
                case 8://GroMore
                    as.typeKey = makeTypeKey("GroMore", orientation);
                    break;
                case 9://TopOn
                    as.typeKey = makeTypeKey("TopOn", orientation);
                    break;
                case 10://QTT
                    as.typeKey = makeTypeKey("QTT", orientation);
                    break;
                case 11://MTG
                    as.typeKey = makeTypeKey("MTG", orientation);
                    break;
                case 12://XM
                    as.typeKey = makeTypeKey("XM", orientation);
                    break;
                case 13://HW
                    as.typeKey = makeTypeKey("HW", orientation);
                    break;
                case 14://OPPO
                    as.typeKey = makeTypeKey("OPPO", orientation);
                    break;
                case 15://ADHUB
                    as.typeKey = makeTypeKey("ADHUB", orientation);
                    break;
                case 16://MS
                    as.typeKey = makeTypeKey("MS", orientation);
                    break;
                case 17://YM
                    as.typeKey = makeTypeKey("YM", orientation);
                    break;
                case 18://CWDX
                    as.typeKey = makeTypeKey("CWDX", orientation);
                    break;
                case 501://头条 开屏
                    // For these cases the type key is the full class name plus orientation, and
                    // the class is loaded and registered right away.
                    as.customClassName = "com.yd.saas.tt.TtSpreadCustomAdapter";
                    as.typeKey = makeTypeKey(as.customClassName, orientation);
                    registerAdSourceCustomClass(as);
                    break;
                case 502://广点通 开屏
                    as.customClassName = "com.yd.saas.gdt.GdtSpreadCustomAdapter";
                    as.typeKey = makeTypeKey(as.customClassName, orientation);
                    registerAdSourceCustomClass(as);
                    break;
                case 503://快手 开屏
                    as.customClassName = "com.yd.saas.ks.KSSpreadCustomAdapter";
                    as.typeKey = makeTypeKey(as.customClassName, orientation);
                    registerAdSourceCustomClass(as);
                    break;
                case 504://京准通 开屏
                    as.customClassName = "com.yd.saas.jd.JDSpreadCustomAdapter";
                    as.typeKey = makeTypeKey(as.customClassName, orientation);
                    registerAdSourceCustomClass(as);
                    break;
                case 506://百度 开屏
                    as.customClassName = "com.yd.saas.bd.BdSpreadCustomAdapter";
                    as.typeKey = makeTypeKey(as.customClassName, orientation);
                    registerAdSourceCustomClass(as);
                    break;
                case 601://头条 插屏
                    as.customClassName = "com.yd.saas.tt.TtInterstitialCustomAdapter";
                    as.typeKey = makeTypeKey(as.customClassName, orientation);
                    registerAdSourceCustomClass(as);
                    break;
                case 602://广点通 插屏
                    as.customClassName = "com.yd.saas.gdt.GdtInterstitialCustomAdapter";
                    as.typeKey = makeTypeKey(as.customClassName, orientation);
                    registerAdSourceCustomClass(as);
                    break;
                case 603://快手 插屏
                    as.customClassName = "com.yd.saas.ks.KsInterstitialCustomAdapter";
                    as.typeKey = makeTypeKey(as.customClassName, orientation);
                    registerAdSourceCustomClass(as);
                    break;
                case 606://百度 插屏
                    as.customClassName = "com.yd.saas.bd.BdInterstitialCustomAdapter";
                    as.typeKey = makeTypeKey(as.customClassName, orientation);
                    registerAdSourceCustomClass(as);
                    break;
                default:
                    // Unknown adv_id values are treated the same as case 5.
                    as.typeKey = makeTypeKey("s2s", orientation);
                    break;
            }
            // A non-empty adapter_class overrides whatever the switch chose, built-in cases
            // included. The ext string is stored only on this path, and registration runs again
            // for the new class.
            if (!TextUtils.isEmpty(target.optString("adapter_class"))) {
                as.customClassName = target.optString("adapter_class");
                if (!TextUtils.isEmpty(as.customClassName)) {
                    as.typeKey = makeTypeKey(as.customClassName, orientation);
                    as.customParameJson = target.optString("ext");
                    registerAdSourceCustomClass(as);
                }
            }
            result.add(as);
        }
        return result;
    }


    /**
     * Joins a label and orientation with an underscore; for example, "s2s" and 0 give "s2s_0".
     */
    private String makeTypeKey(String key, int orientation) {
        return key + "_" + orientation;
    }


    /**
     * 反射执行load方法，注册自定义适配器
     */
    private synchronized void registerAdSourceCustomClass(AdSource as) {
        // Class.forName throws ClassNotFoundException when the adapter is absent. That exception
        // is caught and only logged, and the source is still kept with its type key. The same
        // registration runs again on every load that lists the class.
        try {
            if (Class.forName(as.customClassName) != null) {
                Class<?> clickclass = Class.forName(as.customClassName);
                // getMethod finds only a public load(AdViewAdRegistry, Class) method. Invoking it
                // with a null receiver needs it to be static, and the class passes itself as the
                // second argument.
                Method method = clickclass.getMethod("load", AdViewAdRegistry.class, Class.class);
                method.invoke(null, AdViewAdRegistry.getInstance(), clickclass);
                Timber.d("register %s succeed after calling load method", as.customClassName);
            }
        } catch (Exception e) {
            Timber.e(e, "invoke %s load method exception: %s", as.customClassName, e.getMessage());
        }
    }
}
