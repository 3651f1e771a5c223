/*
 * Sends ad-event telemetry to logging endpoints built by MediaUrlUtils.makeUrl. Most public report
 * methods map their event to an integer type code and hand the AdSource to reportAdSourceActual,
 * which queues a task on the shared scheduler. That task picks the matching build method,
 * serializes ad and device/app fields to JSON, AES-encrypts it into the "e" query parameter and
 * issues a GET through doGetRequest. Fill failures build their URL on the caller's thread and send
 * it directly, while bidding notices are POSTed as an encrypted body. Failures are only logged;
 * nothing is retried or returned to callers.
 */
package com.yd.saas.base.rest;

import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.MediaUrlUtils;
import com.yd.saas.config.http.HttpCallbackStringListener;
import com.yd.saas.config.utils.AesUtils;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.ScheduledExecutorUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * A process-wide singleton whose only state is the instance itself, so each report is independent
 * of the others.
 */
public class ReportHelper {

    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it another
     * thread could see a non-null reference to an instance that is not yet fully constructed.
     */
    private static volatile ReportHelper sInstance;

    public static ReportHelper getInstance() {

        // The first check avoids taking the class lock once the instance exists; the second,
        // inside the lock, stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (ReportHelper.class) {
                if (sInstance == null) {
                    sInstance = new ReportHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * sdk 初始化上报
     */
    public synchronized void reportSDKInit() {
        // Code 6 is the initialization event; a fresh AdSource is passed only so the null check in
        // reportAdSourceActual lets it through, since buildSDKInitUrl reads none of its fields.
        reportAdSourceActual(6, new AdSource());
    }

    /**
     * 广告response返回
     */
    public synchronized void reportResponse(final String reqId, final String placeId, final AdSource adSource) {
        // Code 5 selects buildResponseUrl, sent to the adv_response endpoint.
        reportAdSourceActual(5, adSource);
    }

    /**
     * native api 请求上报
     */
    public synchronized void reportRequestAd(AdSource adSource) {
        // Code 8 selects buildSDKRequestUrl, the traffic_request event, whose payload carries no
        // adv_id, tagid or price.
        reportAdSourceActual(8, adSource);
    }

    /**
     *
     * native api 完成链上报
     */
    public synchronized void reportFullAd(AdSource adSource) {
        // Code 7 selects buildSDKFullUrl, the traffic_response event, which adds price and
        // response time.
        reportAdSourceActual(7, adSource);
    }

    /**
     * 广告竞价
     */
    public synchronized void reportSDKBidding(JSONObject jsonObject) {
        // Unlike the other reports, this one is not queued on the scheduler and not sent as a GET:
        // the whole JSON object is encrypted and sent as the POST body.
        String url = MediaUrlUtils.makeUrl("/mediatom/log/s2s_bidding_notice");
        // jsonObject must not be null, since its toString() is called here on the caller's thread
        // while the instance lock is held.
        AdHttpUtils.getInstance().doPost(url, AesUtils.encrypt(jsonObject.toString()), new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(Exception e) {
                Timber.e(e,"YdSDk-doReques s2s上报失败: %s",e.getMessage());
            }

            @Override
            public void onJump(String jumpUrl) {

            }
        });
    }


    /**
     * 广告未填充上报
     */
    public synchronized void reportFillFail(final String reqId, final String placeId, final String group_id, final String testId, final List<ErrorInfo> infos, final String track_id) {
        // The URL is built synchronously on the caller's thread, so device and app info are
        // gathered there rather than on the scheduler.
        String url = buildFailUrl(reqId,placeId,group_id,testId,infos,track_id);
        doGetRequest(url);
    }


    public synchronized void reportRequestShow(final AdSource adSource) {
        // Code 9 selects buildRequestShowUrl, reported to the trigger_impress endpoint.
        reportAdSourceActual(9, adSource);
    }

    /**
     * 广告展示上报
     */
    public synchronized void reportDisplay(final String reqId, final String placeId, final AdSource adSource) {
        // Code 1 selects buildDisplayUrl, the impress event; it and the click event are the only
        // payloads that include creative_id.
        reportAdSourceActual(1, adSource);
    }

    /**
     * 广告点击上报
     */
    public synchronized void reportClick(final String reqId, final String placeId, final AdSource adSource) {
        // Code 2 selects buildClickUrl, whose payload carries no price or response time.
        reportAdSourceActual(2, adSource);

    }

    /**
     * 广告请求上报
     */
    public synchronized void reportRequest(final String reqId, final String placeId, final AdSource adSource, final int adNum) {
        // Code 0 selects buildRequestUrl, the adv_request event.
        reportAdSourceActual(0, adSource);
    }

    /**
     * adSource上报
     */
    private synchronized void reportAdSourceActual(final int type, final AdSource adSource) {
        // A null source, or any source flagged isApiBidAd, produces no report at all; the check
        // runs before queuing, so such calls never reach the scheduler.
        if (adSource == null || adSource.isApiBidAd){
            //api 竞价广告不上报
            return;
        }
        // Building and sending happen on the scheduler thread, so the lock is held only while
        // queuing. The task keeps a reference to adSource, so its fields are read when the task
        // runs, and changes made to the object in between appear in the report.
        ScheduledExecutorUtil.getInstance().getScheduler().execute(new Runnable() {
            @Override
            public void run() {

                String url = "";
                // Only codes 0, 1, 2, 5, 6, 7, 8 and 9 have a builder, and these are the only
                // codes the public methods above pass in.
                if (0 == type) {
                    //请求上报
                    url = buildRequestUrl(adSource);

                } else if (1 == type) {
                    //展示上报
                    url = buildDisplayUrl(adSource);

                } else if (5 == type) {
                    //response 上报
                    url = buildResponseUrl(adSource);

                } else if (2 == type) {
                    //点击上报
                    url = buildClickUrl(adSource);
                } else if (6 == type) {
                    //sdk 初始化上报
                    url = buildSDKInitUrl();
                } else if (7 == type) {
                    //api 填充广告链上报
                    url = buildSDKFullUrl(adSource);
                } else if (8 == type) {
                    //api 请求上报
                    url = buildSDKRequestUrl(adSource);
                } else if (9 == type){
                    //触发展示上报
                    url = buildRequestShowUrl(adSource);

                }

                // doGetRequest is synchronized too, so this step takes the instance lock on the
                // scheduler thread and waits behind any caller currently inside a report method.
                doGetRequest(url);
            }
        });

    }

    /**
     * get 请求
     */
    private synchronized void doGetRequest(String url) {
        // The response body is ignored and onJump does nothing; only errors leave a trace, in the
        // log.
        AdHttpUtils.getInstance().doGet(url, new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(Exception e) {
                Timber.e(e,"YdSDk-doRequest 上报失败:%s", e.getMessage());
            }

            @Override
            public void onJump(String jumpUrl) {

            }
        });
    }

    private String buildRequestUrl(AdSource adSource) {
        //请求上报
        JSONObject extra = new JSONObject();
        try {

            // putOpt skips a key whose value is null, so missing AdSource fields are left out of
            // the JSON rather than sent as null.
            extra.putOpt("id", adSource.req_id);
            extra.putOpt("version", "2.5.9");
            extra.putOpt("place_id", adSource.place_id);
            extra.putOpt("group_id", adSource.group_id);
            extra.putOpt("adv_id", adSource.adv_id);
            extra.putOpt("tagid", adSource.tagid);
            extra.putOpt("test_id", adSource.test_id);
            extra.putOpt("track_id",adSource.track_id);
            // Device and app info are fetched anew for every report rather than being cached here.
            extra.putOpt("device", DeviceUtil.getDeviceInfo());
            extra.putOpt("app", DeviceUtil.getAppInfo());

        } catch (JSONException e) {
            // If a putOpt throws, the keys added before it stay, and the URL is still built from
            // that partial object.
            Timber.e(e);
        }
        // place_id is appended again in clear, outside the encrypted blob, by plain string
        // concatenation, so a null place_id becomes the text null.
        return  MediaUrlUtils.makeUrl("/mediatom/log/adv_request") + "?e=" + AesUtils.encrypt(extra.toString())+"&place_id="+adSource.place_id;
    }

    private  String buildDisplayUrl(AdSource adSource) {

        JSONObject extra = new JSONObject();
        try {

            extra.putOpt("id", adSource.req_id);
            extra.putOpt("version", "2.5.9");
            extra.putOpt("place_id", adSource.place_id);
            extra.putOpt("group_id", adSource.group_id);
            extra.putOpt("adv_id", adSource.adv_id);
            extra.putOpt("tagid", adSource.tagid);
            extra.putOpt("test_id", adSource.test_id);
            extra.putOpt("track_id",adSource.track_id);
            extra.putOpt("creative_id", adSource.creative_id);
            // Falls back to the bid floor when no positive price is set: price 0 with bidfloor 1.5
            // reports 1.5, price 2.0 reports 2.0, and a negative price also falls back.
            if (adSource.price > 0) {
                extra.putOpt("price", adSource.price);
            } else {
                extra.putOpt("price", adSource.bidfloor);
            }
            extra.putOpt("time", adSource.responseTime);
            extra.putOpt("device", DeviceUtil.getDeviceInfo());
            extra.putOpt("app", DeviceUtil.getAppInfo());

        } catch (JSONException e) {
            Timber.e(e);
        }
        return  MediaUrlUtils.makeUrl("/mediatom/log/impress")+"?e=" + AesUtils.encrypt(extra.toString())+"&place_id="+adSource.place_id;
    }

    private  String buildRequestShowUrl(AdSource adSource) {
        JSONObject extra = new JSONObject();
        try {

            extra.putOpt("id", adSource.req_id);
            extra.putOpt("version", "2.5.9");
            extra.putOpt("place_id", adSource.place_id);
            extra.putOpt("group_id", adSource.group_id);
            extra.putOpt("adv_id", adSource.adv_id);
            extra.putOpt("tagid", adSource.tagid);
            extra.putOpt("test_id", adSource.test_id);
            extra.putOpt("track_id",adSource.track_id);
            if (adSource.price > 0) {
                extra.putOpt("price", adSource.price);
            } else {
                extra.putOpt("price", adSource.bidfloor);
            }
            extra.putOpt("device", DeviceUtil.getDeviceInfo());
            extra.putOpt("app", DeviceUtil.getAppInfo());

        } catch (Throwable e) {
            // This builder catches Throwable rather than JSONException, so runtime errors from the
            // device or app lookups are also logged here and the URL is still returned.
            Timber.e(e);
        }
        return MediaUrlUtils.makeUrl("/mediatom/log/trigger_impress")+"?e=" + AesUtils.encrypt(extra.toString())+"&place_id="+adSource.place_id;
    }

    private  String buildClickUrl(AdSource adSource) {
        //点击上报
        JSONObject extra = new JSONObject();
        try {

            extra.putOpt("id", adSource.req_id);
            extra.putOpt("version", "2.5.9");
            extra.putOpt("place_id", adSource.place_id);
            extra.putOpt("group_id", adSource.group_id);
            extra.putOpt("adv_id", adSource.adv_id);
            extra.putOpt("tagid", adSource.tagid);
            extra.putOpt("test_id", adSource.test_id);
            extra.putOpt("track_id",adSource.track_id);
            extra.putOpt("creative_id", adSource.creative_id);
            extra.putOpt("device", DeviceUtil.getDeviceInfo());
            extra.putOpt("app", DeviceUtil.getAppInfo());

        } catch (JSONException e) {
            Timber.e(e);
        }
        return  MediaUrlUtils.makeUrl("/mediatom/log/click")+"?e=" + AesUtils.encrypt(extra.toString())+"&place_id="+adSource.place_id;
    }

    private String buildFailUrl(String reqId, String  placeId, String groupId, String testId, List<ErrorInfo> infos, String trackId) {
        //未填充上报
        JSONObject extra = new JSONObject();
        try {
            // Identifiers come from the parameters, not from an AdSource; adv_id and tagid are
            // reported per failed source inside error_info instead of at the top level.
            extra.putOpt("id", reqId);
            extra.putOpt("version", "2.5.9");
            extra.putOpt("place_id", placeId);
            extra.putOpt("group_id", groupId);
            extra.putOpt("test_id", testId);
            extra.putOpt("track_id",trackId);
            extra.putOpt("device", DeviceUtil.getDeviceInfo());
            extra.putOpt("app", DeviceUtil.getAppInfo());
            JSONArray errorInfoArray = new JSONArray();

            // infos must not be null: the resulting NullPointerException is not a JSONException
            // and would reach the caller of reportFillFail. An empty list yields an empty
            // error_info array.
            for (ErrorInfo info : infos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("adv_id", info.adv_id);
                jsonObject.putOpt("tagid", info.tagid);
                jsonObject.putOpt("code", info.code);
                jsonObject.putOpt("msg", info.msg);
                errorInfoArray.put(jsonObject);
            }
            extra.putOpt("error_info", errorInfoArray);
        } catch (JSONException e) {
            Timber.e(e);
        }
        // The clear place_id parameter uses the placeId argument.
        return MediaUrlUtils.makeUrl("/mediatom/log/error_response")+"?e=" + AesUtils.encrypt(extra.toString())+"&place_id="+placeId;
    }


    /**
     * The traffic request payload holds identifiers and device/app info only.
     */
    private String buildSDKRequestUrl(AdSource adSource) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("id", adSource.req_id);
            extra.putOpt("version", "2.5.9");
            extra.putOpt("place_id", adSource.place_id);
            extra.putOpt("group_id", adSource.group_id);
            extra.putOpt("test_id", adSource.test_id);
            extra.putOpt("track_id",adSource.track_id);
            extra.putOpt("device", DeviceUtil.getDeviceInfo());
            extra.putOpt("app", DeviceUtil.getAppInfo());
        } catch (JSONException e) {
            Timber.e(e);
        }
        return MediaUrlUtils.makeUrl("/mediatom/log/traffic_request") + "?e=" + AesUtils.encrypt(extra.toString())+"&place_id="+adSource.place_id;
    }

    private  String buildSDKFullUrl(AdSource adSource) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("id", adSource.req_id);
            extra.putOpt("version", "2.5.9");
            extra.putOpt("place_id", adSource.place_id);
            extra.putOpt("group_id", adSource.group_id);
            extra.putOpt("adv_id", adSource.adv_id);
            extra.putOpt("tagid", adSource.tagid);
            extra.putOpt("test_id", adSource.test_id);
            extra.putOpt("track_id",adSource.track_id);
            // Same price-or-floor rule as in buildDisplayUrl.
            if (adSource.price > 0) {
                extra.putOpt("price", adSource.price);
            } else {
                extra.putOpt("price", adSource.bidfloor);
            }
            extra.putOpt("time", adSource.responseTime);
            extra.putOpt("device", DeviceUtil.getDeviceInfo());
            extra.putOpt("app", DeviceUtil.getAppInfo());
        } catch (JSONException e) {
            Timber.e(e);
        }
        return MediaUrlUtils.makeUrl("/mediatom/log/traffic_response") + "?e=" + AesUtils.encrypt(extra.toString())+"&place_id="+adSource.place_id;
    }

    /**
     * adv_response carries exactly the fields that buildSDKFullUrl sends to traffic_response; only
     * the endpoint differs.
     */
    private  String buildResponseUrl(AdSource adSource) {
        //response 上报
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("id", adSource.req_id);
            extra.putOpt("version", "2.5.9");
            extra.putOpt("place_id", adSource.place_id);
            extra.putOpt("group_id", adSource.group_id);
            extra.putOpt("adv_id", adSource.adv_id);
            extra.putOpt("tagid", adSource.tagid);
            extra.putOpt("test_id", adSource.test_id);
            extra.putOpt("track_id",adSource.track_id);
            if (adSource.price > 0) {
                extra.putOpt("price", adSource.price);
            } else {
                extra.putOpt("price", adSource.bidfloor);
            }

            extra.putOpt("time", adSource.responseTime);
            extra.putOpt("device", DeviceUtil.getDeviceInfo());
            extra.putOpt("app", DeviceUtil.getAppInfo());

        } catch (JSONException e) {
            Timber.e(e);
        }
        return MediaUrlUtils.makeUrl("/mediatom/log/adv_response") + "?e=" + AesUtils.encrypt(extra.toString())+"&place_id="+adSource.place_id;
    }

    /**
     * Carries no ad identifiers, only the version, app info and device info.
     */
    private  String buildSDKInitUrl() {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("version", "2.5.9");
            extra.putOpt("app", DeviceUtil.getAppInfo());
            extra.putOpt("device", DeviceUtil.getDeviceInfo());
        } catch (JSONException e) {
            Timber.e(e);
        }
        // Unlike every other builder, this one appends no place_id parameter.
        return MediaUrlUtils.makeUrl("/mediatom/log/initialization") + "?e=" + AesUtils.encrypt(extra.toString());
    }

}
