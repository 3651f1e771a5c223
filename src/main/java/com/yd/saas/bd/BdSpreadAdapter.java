/*
 * Loads and shows a splash ad through the SDK's SplashAd and reports request, response, display
 * and click events to ReportHelper. handle() checks the config, reports the request, stamps
 * reqTime, initialises the SDK holder and calls requestAd(). requestAd() takes one of two paths.
 * For SDK-bid sources it attaches a proxy listener to the listener object carried in adSource and
 * loads the SplashAd stored there with the bid token. Otherwise it builds a new SplashAd wired to
 * bdSplashListener. On load, both paths compute responseTime from reqTime and show the ad in
 * whatever container setAdView hands back; failures and timeouts end in disposeError().
 */
package com.yd.saas.bd;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.bidding.BaiduSplashAdListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.bd.config.BdAdManagerHolder;
import com.yd.saas.common.util.SplashJumpViewUtils;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * 百度开屏广告
 */
public class BdSpreadAdapter extends AdViewSpreadAdapter {
  /**
   * Sent to the SDK as the "timeout" extra on the non-bid path, in milliseconds, as the string
   * "3000".
   */
  private static final int AD_TIME_OUT = 3000;
  /**
   * Set by either branch of requestAd() and null until then; biddingResult() and the show
   * callbacks read it, so it must be assigned before any load is started.
   */
  private SplashAd splashNewBDAd;
  /**
   * Boot-time stamp taken just before the request; responseTime is now minus this, e.g. stamped at
   * 1200 and loaded at 1650 gives 450.
   */
  private long reqTime;

  /**
   * Registers the adapter only when the SDK's SplashAd class can be found on the classpath; a
   * missing class is logged and nothing is registered. The key is a fixed prefix followed by
   * networkType(), which is 7.
   */
  public static void load(AdViewAdRegistry registry) {
    Timber.d("load");
    try {
      Class<?> aClass = Class.forName("com.baidu.mobads.sdk.api.SplashAd");
      if (aClass != null) {
        registry.registerClass("百度_" + networkType(), BdSpreadAdapter.class);
      }
    } catch (ClassNotFoundException e) {
      Timber.e(e);
    }
  }

  @Override
  public void handle() {
    Timber.d("handle");
    if (!isConfigDataReady()) return;
    // The request is reported before the context and listener check below, so a null context
    // returns after a request was already reported.
    ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
    Context context = getContext();
    if (context == null || listener == null) return;
    // Must be stamped before requestAd() starts loading, because both load callbacks subtract it.
    reqTime = DeviceUtil.getBootTime();
    // SDK initialisation with the source's app id has to happen before any SplashAd is built or
    // loaded.
    BdAdManagerHolder.init(context, adSource.app_id);
    requestAd();
  }

    @Override
    public void resume() {

    }

    @Override
    public void biddingResult(boolean success, int secondPrice, int expId, int bidType) {
      // Only C2S bid sources with a created SplashAd are notified: a win forwards expId as a
      // string, a loss forwards a fixed reason code.
      if(adSource != null && adSource.isC2SBidAd){
        if(splashNewBDAd != null) {
          if(success){
            splashNewBDAd.biddingSuccess(""+expId);
          }else{
            splashNewBDAd.biddingFail("203");
          }
        }
      }
    }

  private void requestAd(){
    Timber.d("BDSpreadAdapter requestAd adPlaceId:%s", adSource.tagid);
    // SDK-bid path: arms sdkBidTimeHandler to fire after adSource.timeout ms, then uses the
    // listener and ad object pre-built in adSource. Either one is used only if it has the expected
    // type, and is silently skipped otherwise.
    if(adSource.isSDKBidAd){
      isSdkBidAd = true;
      if(sdkBidTimeHandler != null){
        sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
      }

      if(adSource.baiduAdListener != null && adSource.baiduAdListener instanceof BaiduSplashAdListener){
        BaiduSplashAdListener baiduAdListener = (BaiduSplashAdListener)adSource.baiduAdListener;
        // This proxy repeats bdSplashListener's handling of click, dismiss, present, failure and
        // load, but it does not read a price on load.
        baiduAdListener.setProxyListener(new BaiduSplashAdListener.ProxyBaiduSplashListener() {

          @Override
          public void onAdClick() {
            Timber.d("onADClicked");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            onYdAdClick("");
          }

          @Override
          public void onAdDismissed() {
            Timber.d("onADDismissed");
            if(listener != null){
              listener.onAdClose();
            }
          }

          @Override
          public void onAdPresent() {
            // The skip-view check runs only when skip equals "A". Any error from it is logged, so
            // display is still reported.
            if (adSource.skip.equals("A")) {
              try {
                SplashJumpViewUtils.checkBDJumpView(viewGroup);
              } catch (Throwable t) {
                Timber.e(t);
              }
            }
            Timber.d("onADPresent");
            if(listener != null){
              listener.onAdDisplay(adSource);
            }
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
          }

          @Override
          public void onAdFailed(String s) {
            Timber.d("onNoAD");
            disposeError(new YdError(s));
          }

          @Override
          public void onLpClosed() {

          }

          @Override
          public void onAdCacheSuccess() {

          }

          @Override
          public void onAdCacheFailed() {

          }

          @Override
          public void onADLoaded() {
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            // The ad is shown only once setAdView supplies a container through the callback.
            setAdView(null, new AdViewLoadListener() {
              @Override
              public void AdViewLoad(ViewGroup viewGroup) {
                splashNewBDAd.show(viewGroup);
              }
            });
          }
        });
      }
      if(adSource.baiduAdManager != null && adSource.baiduAdManager instanceof SplashAd){
        SplashAd mSplashAd = (SplashAd)adSource.baiduAdManager;
        // Stored in the field before loading, so the proxy's onADLoaded and biddingResult() see
        // the same ad.
        splashNewBDAd = mSplashAd;
        splashNewBDAd.loadBiddingAd(adSource.token);
      }
    }else{
      // Non-bid path: extras set the timeout and two flags as strings, and the ad reports back
      // through bdSplashListener.
      RequestParameters.Builder builder = new RequestParameters.Builder();
      builder.addExtra("timeout", String.valueOf(AD_TIME_OUT));
      builder.addExtra("fetchAd", "false");
      builder.addExtra("displayDownloadInfo", "true");
      splashNewBDAd = new SplashAd(getActivity(), adSource.tagid, builder.build(), bdSplashListener);
      splashNewBDAd.load();
    }
  }
  /**
   * Field initialised when the adapter is constructed, so it is already non-null when requestAd()
   * passes it to the SplashAd.
   */
  SplashInteractionListener bdSplashListener = new SplashInteractionListener() {
    @Override
    public void onAdDismissed() {
      Timber.d("onADDismissed");
      if(listener != null){
        listener.onAdClose();
      }
    }

    @Override
    public void onAdPresent() {
      if (adSource.skip.equals("A")) {
        try {
          SplashJumpViewUtils.checkBDJumpView(viewGroup);
        } catch (Throwable t) {
          Timber.e(t);
        }
      }
      Timber.d("onADPresent");
      if(listener != null){
        listener.onAdDisplay(adSource);
      }
      ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
    }

    @Override
    public void onAdFailed(String s) {
      Timber.d("onNoAD");
      disposeError(new YdError(s));
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onADLoaded() {
      adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
      ReportHelper.getInstance().reportResponse(key, uuid, adSource);
      // For C2S bids the price is parsed from the ECPM level string, e.g. "350" gives 350. A
      // non-numeric value is logged and the previous price is kept.
      if(adSource.isC2SBidAd && splashNewBDAd != null){
          try {
              adSource.price = Integer.parseInt(splashNewBDAd.getECPMLevel());
          } catch (NumberFormatException e) {
              Timber.e(e);
          }
      }
      setAdView(null, new AdViewLoadListener() {
        @Override
        public void AdViewLoad(ViewGroup viewGroup) {
          splashNewBDAd.show(viewGroup);
        }
      });
    }

    @Override
    public void onAdClick() {
      Timber.d("onADClicked");
      ReportHelper.getInstance().reportClick(key, uuid, adSource);
      onYdAdClick("");
    }

    @Override
    public void onAdCacheFailed() {
    }

    @Override
    public void onAdCacheSuccess() {
    }
  };


  @Override
  protected void disposeError(YdError error) {
    // Converts the YdError into an ErrorInfo with the codes as strings and passes it to
    // onFailed().
    Timber.d("disposeError, %s", error.toString());
    ErrorInfo errorInfo = new ErrorInfo();
    errorInfo.adv_id = adSource.adv_id + "";
    errorInfo.tagid = adSource.tagid;
    errorInfo.code = error.getCode() + "";
    errorInfo.msg = error.getMsg();
    onFailed(errorInfo);
  }

  @Override
  public void requestTimeout() {
    super.requestTimeout();
    // After the base timeout handling, reports a failure with the fixed code 7423.
    disposeError(new YdError(7423, "bdspread超时"));
  }

    /**
     * Suffix of the registry key built in load().
     */
    private static int networkType() { return 7; }

}
