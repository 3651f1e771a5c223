/*
 * Sends the user wherever an ad click should lead, choosing the route from the ad's ac_type. The
 * routes are a direct APK download, a deep link with H5 fallback, a WeChat mini program, an in-app
 * H5 page, or, for types 5 and 6, a request to every click-notice URL followed by a jump based on
 * the server's reply. The singleton keeps no state of its own; per-click state lives in the
 * AdInfoPoJo. Its isGDTClick flag lets only the first reply drive a jump, and its clickId carries
 * the id parsed from that reply. The deep-link routes report installed, attempt, success or
 * failure through CommReportHelper around the startActivity call.
 */
package com.yd.saas.s2s.sdk.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.http.HttpCallbackStringListener;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.h5.YdH5Activity;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 点击调转管理类
 */
public class CommJumpHelper {

    private static CommJumpHelper sInstance;

    private CommJumpHelper() {
    }

    /**
     * Creates the instance lazily on first use.
     */
    public static CommJumpHelper getInstance() {
        if (sInstance == null) {
            synchronized (CommJumpHelper.class) {
                sInstance = new CommJumpHelper();
            }
        }
        return sInstance;
    }


    public void jump(Context context, AdInfoPoJo adInfoPoJo) {
        if (context == null) {
            return;
        }
        if (adInfoPoJo == null) {
            return;
        }
        String atcTyp = adInfoPoJo.ac_type;
        // ac_type must be non-null for equals. The empty default and unknown values fall through
        // to jump2H5.
        if (atcTyp.equals("1")) {
            //直接下载
            jump2Download(context, adInfoPoJo);
        } else if (atcTyp.equals("5")) {
            //上报点击获取clickId后唤起
            sendClickNoticeAndJump(context, adInfoPoJo);
        } else if (atcTyp.equals("6")) {
            //自主下载卷下载
            sendClickNoticeAndJump(context, adInfoPoJo);
        } else if (atcTyp.equals("3")) {
            //deeplink 优先调deeplink
            jump2App(context, adInfoPoJo);
        } else if (atcTyp.equals("7")) {
            //小程序
            jump2MiniProgram(context, adInfoPoJo);

        } else {
            jump2H5(context, adInfoPoJo);
        }
    }

    private void sendClickNoticeAndJump(Context context, AdInfoPoJo adInfoPoJo) {
        // With no click-notice URLs the method returns, and no jump happens at all, not even to
        // H5.
        if (adInfoPoJo.click_notice_urls == null || adInfoPoJo.click_notice_urls.size() == 0) {
            return;
        }
        // Each URL is macro-filled and requested, so n URLs can produce n replies, and
        // handleClickResponse acts only on the first non-empty one. A failed request is only
        // logged, so if all fail the user goes nowhere.
        for (String u : adInfoPoJo.click_notice_urls) {
            String mUrl = CommReportHelper.getInstance().fillMacros(u, adInfoPoJo);
            AdHttpUtils.getInstance().doGet(mUrl, new HttpCallbackStringListener() {
                @Override
                public void onSuccess(String result) {
                    handleClickResponse(context, adInfoPoJo, result);
                }

                @Override
                public void onJump(String result) {
                    handleClickResponse(context, adInfoPoJo, result);
                }


                @Override
                public void onError(Exception e) {
                    Timber.e(e);
                }
            });
        }
    }

    private void handleClickResponse(Context context, AdInfoPoJo adInfoPoJo, String result) {
        if (context == null) return;
        if (adInfoPoJo == null) return;
        // An empty reply returns before the flag is set, so a later non-empty reply can still
        // drive the jump.
        if (TextUtils.isEmpty(result)) return;
        try {
            //避免广点通一次点击调用两次
            if (adInfoPoJo.isGDTClick) return;
            // The flag is set before parsing, so a reply that then fails to parse still blocks
            // later replies for this ad.
            adInfoPoJo.isGDTClick = true;
            if (adInfoPoJo.ac_type.equals("5")) {
                //从返回内容中取qz_gdt作为clickId
                if (result.contains("qz_gdt=")) {
                    // For a reply ending in "&qz_gdt=abc", the index points at q and +7 skips the
                    // seven characters of "qz_gdt=", leaving "abc". Everything to the end of the
                    // reply becomes the click id. Without the key, clickId keeps its old value and
                    // jump2App still runs.
                    int index = result.indexOf("qz_gdt=");
                    String qz_gdt = result.substring(index + 7);
                    adInfoPoJo.clickId = qz_gdt;
                }
                jump2App(context, adInfoPoJo);
            } else if (adInfoPoJo.ac_type.equals("6")) {
                //返回内容中含有clickId
                try {
                    JSONObject jo = new JSONObject(result);
                    // A missing ret reads as -1, and a missing data object makes optJSONObject
                    // return null, so the next line throws into the catch. Both paths end in
                    // jump2H5. A reply of {"ret":0,"data":{"clickid":"c1"}} sets clickId to c1 and
                    // goes to deep link or download.
                    int ret = jo.optInt("ret", -1);
                    if (ret == 0) {
                        String clickId = jo.optJSONObject("data").optString("clickid");
                        adInfoPoJo.clickId = clickId;
                        jumpAndDownload(context, adInfoPoJo);
                    } else {
                        jump2H5(context, adInfoPoJo);
                    }
                } catch (Throwable e) {
                    jump2H5(context, adInfoPoJo);
                }
            }
        } catch (Throwable e) {
            jump2H5(context, adInfoPoJo);
        }
    }

    public void jump2H5(Context context, AdInfoPoJo adInfoPoJo) {
        if (context == null) return;
        if (adInfoPoJo == null) return;
        // Macros in click_url are filled here, whereas jump2App's fallbacks pass click_url
        // unfilled.
        String clickUrl = CommReportHelper.getInstance().fillMacros(adInfoPoJo.click_url, adInfoPoJo);
        YdH5Activity.launch(context, clickUrl);
    }

    public void jump2DeepLink(Context context, String adInfoPoJo) {
        if (context == null) return;
        if (TextUtils.isEmpty(adInfoPoJo)) return;
        try {
            // Only ActivityNotFoundException is caught and shown as a toast; any other exception
            // reaches the caller.
            Uri uri = Uri.parse(adInfoPoJo);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            String string = "无法跳转，请先确保手机已安装支持该跳转链接的应用";
            Toast.makeText(context, string, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 【直接进行下载】
     */
    public void jump2Download(Context context, AdInfoPoJo adInfoPoJo) {
        if (context == null) return;
        if (adInfoPoJo == null) return;
        Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
        // download_url wins when it is non-empty; otherwise click_url is downloaded. The report
        // with code 4 is sent before the download starts.
        String url = !TextUtils.isEmpty(adInfoPoJo.download_url) ? adInfoPoJo.download_url : adInfoPoJo.click_url;
        CommClickHelper.getInstance().report(context, adInfoPoJo, 4);
        CommClickHelper.getInstance().downloadAPK(context, adInfoPoJo, url);
    }

    /**
     * 【先进行deep_url skd唤醒，无deeplink进行下载】
     */
    public void jumpAndDownload(Context context, AdInfoPoJo adInfoPoJo) {
        if (context == null) return;
        if (adInfoPoJo == null) return;
        try {
            if (!TextUtils.isEmpty(adInfoPoJo.deep_url)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(adInfoPoJo.deep_url));
                // The installed report fires only when some activity resolves the intent, while
                // the attempt report always precedes startActivity.
                if (DeviceUtil.deviceCanHandleIntent(intent)){
                    CommReportHelper.getInstance().reportDeepLinkInstalled(adInfoPoJo);
                }
                CommReportHelper.getInstance().reportDeepLinkAttempt(adInfoPoJo);
                // If startActivity throws, the success report below is skipped, and the catch
                // reports failure and falls back to download.
                context.startActivity(intent);
                Toast.makeText(context, "正在启动", Toast.LENGTH_SHORT).show();
                CommReportHelper.getInstance().reportDeepLink(adInfoPoJo);
            } else {
                jump2Download(context, adInfoPoJo);
            }
        } catch (Exception e) {
            CommReportHelper.getInstance().reportDeepLinkFail(adInfoPoJo);
            jump2Download(context, adInfoPoJo);
            Timber.e(e);
        }
    }

    /**
     * 【先进行deep_url skd唤醒，无deeplink进行H5跳转】
     */
    public void jump2App(Context context, AdInfoPoJo adInfoPoJo) {
        if (context == null) return;
        if (adInfoPoJo == null) return;
        try {
            if (!TextUtils.isEmpty(adInfoPoJo.deep_url)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(adInfoPoJo.deep_url));
                if (DeviceUtil.deviceCanHandleIntent(intent)){
                    CommReportHelper.getInstance().reportDeepLinkInstalled(adInfoPoJo);
                }
                CommReportHelper.getInstance().reportDeepLinkAttempt(adInfoPoJo);
                context.startActivity(intent);
                Toast.makeText(context, "正在启动", Toast.LENGTH_SHORT).show();
                CommReportHelper.getInstance().reportDeepLink(adInfoPoJo);
            } else {
                // With no deep link, the raw click_url opens in the H5 page without macro filling.
                YdH5Activity.launch(context, adInfoPoJo.click_url);
            }
        } catch (Exception e) {
            CommReportHelper.getInstance().reportDeepLinkFail(adInfoPoJo);
            YdH5Activity.launch(context, adInfoPoJo.click_url);
            Timber.e(e);
        }
    }

    /**
     * 【跳转到小程序】
     */
    public void jump2MiniProgram(Context context, AdInfoPoJo adInfoPoJo) {
        if (context == null) return;
        if (adInfoPoJo == null) return;
        try {
            // The request goes through the WeChat OpenSDK using the ad's wxAppId, and userName
            // carries miniProgramOriginId.
            IWXAPI api = WXAPIFactory.createWXAPI(context, adInfoPoJo.wxAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = adInfoPoJo.miniProgramOriginId;  // 填小程序原始id
            // A path is set only when miniPath has non-whitespace text; otherwise the request
            // carries no path.
            if (!TextUtils.isEmpty(adInfoPoJo.miniPath) && adInfoPoJo.miniPath.trim().length() > 0) {
                req.path = adInfoPoJo.miniPath;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
            // click_url is requested after sendReq and its reply is ignored. An exception from
            // either step is only logged, with no H5 fallback.
            AdHttpUtils.getInstance().doGet(adInfoPoJo.click_url, new HttpCallbackStringListener() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onJump(String data) {

                }

                @Override
                public void onError(Exception exception) {

                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }

}
