/*
 * Converts one loaded SDK ad into a YdNativePojo and later wires it to the host's views. gdtToYd
 * copies the ad's text, images and button label into the pojo and, for video ads, prepares a
 * FrameLayout holding a MediaView, which getAdView returns. The host should call bindViewGroup and
 * bindClickViews before render, because render's call to func binds the ad to the
 * nativeAdContainer and clickViewList that those calls fill in. func registers listeners that
 * report exposures and clicks to GdtNativeAdapter and pass video events on to the pojo's video
 * listener. The adapter creates a new transfer for each ad, so this state belongs to one ad.
 */
package com.yd.saas.gdt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.yd.saas.common.pojo.YdNativePojo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GdtPojoTransfer {
    /**
     * Views the host wants to be clickable; set by bindClickViews and passed to bindAdToView in
     * func.
     */
    private List<View> clickViewList;
    /**
     * The wrapper the ad is bound to in func; it is created only in bindViewGroup and is null
     * until then.
     */
    private NativeAdContainer nativeAdContainer;
    private GdtNativeAdapter adapter;
    private Context mContext;
    /**
     * Created only for video ads; if gdtToYd runs again on this instance, the same layout is
     * reused with its children cleared.
     */
    private FrameLayout frameLayout = null;
    private MediaView mediaView ;

    /**
     * Kept so the video callbacks in func can reach the pojo's video event listener.
     */
    YdNativePojo ydNativePojo;

    /**
     * index is the ad's position in the loaded list and ecpm the price the adapter chose; both are
     * captured for reporting and for the pojo.
     */
    YdNativePojo gdtToYd(Context context, final int index, final NativeUnifiedADData gdtNativeResponse,
                         boolean showLogo, GdtNativeAdapter adapter, int ecpm) {
        this.adapter = adapter;
        this.mContext = context;
        // 只有视频广告才需要创建Media View
        if (gdtNativeResponse.getAdPatternType() == 2) {
            if(null == frameLayout){
                frameLayout = new FrameLayout(context);
            } else{
                frameLayout.removeAllViews();
            }
            // A new MediaView is made on each call and placed at child index 0, filling the
            // layout.
            mediaView = new MediaView(context);
            frameLayout.addView(mediaView, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        ydNativePojo = new YdNativePojo() {
            @Override
            public View getAdView() {
                // 视频广告返回承载MediaView的布局
                return gdtNativeResponse.getAdPatternType() == 2 ? frameLayout : null;
            }

            // Places a NativeAdContainer around the host's ad views. If the container has a
            // parent, it is swapped in that parent for a NativeAdContainer that holds it, keeping
            // the same slot and layout params. With no parent, the children move into a new
            // instance of the container's own class, which goes inside a NativeAdContainer added
            // back into the now empty container. Nothing happens if context is null.
            @Override
            public void bindViewGroup(final ViewGroup container) {
                final ViewGroup parent = (ViewGroup) container.getParent();
                if (null != context) {
                    if (null != parent) {
                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                        // The index is read before removal so the wrapper takes the container's
                        // old position.
                        int containerIndex = parent.indexOfChild(container);
                        parent.removeView(container);
                        nativeAdContainer = new NativeAdContainer(context);
                        nativeAdContainer.addView(container);
                        parent.addView(nativeAdContainer, containerIndex, layoutParams);
                    } else {
                        List<View> list = new ArrayList<>();
                        List<ViewGroup.LayoutParams> list1 = new ArrayList<>();
                        // Children and their params are captured before removeAllViews detaches
                        // them, then re-added in the same order.
                        for (int i = 0; i < container.getChildCount(); i++) {
                            list.add(container.getChildAt(i));
                            list1.add(container.getChildAt(i).getLayoutParams());
                        }
                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                        container.removeAllViews();
                        nativeAdContainer = new NativeAdContainer(context);
                        Class clazz = container.getClass();
                        ViewGroup viewGroup = null;
                        try {
                            // This needs a public constructor that takes a Context; if there is
                            // none, or it throws, viewGroup stays null and the fallback below is
                            // used.
                            Constructor con = clazz.getConstructor(Context.class);
                            viewGroup = (ViewGroup) con.newInstance(context);
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                        if (viewGroup == null) {
                            Timber.e("自渲染view创建异常");
                            // Built from the adapter's context, with an empty onLayout, so it does
                            // not position its children itself.
                            viewGroup = new ViewGroup(adapter.mContext) {
                                @Override
                                protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
                                }
                            };
                        }
                        // Takes the original container's layout params so the rebuilt group is
                        // sized like it.
                        viewGroup.setLayoutParams(layoutParams);
                        for (int i = 0; i < list.size(); i++) {
                            viewGroup.addView(list.get(i), list1.get(i));
                        }
                        nativeAdContainer.addView(viewGroup);
                        container.addView(nativeAdContainer);
                    }
                }
            }

            @Override
            public void bindClickViews(List<View> views) {
                clickViewList = views;
            }

            @Override
            public void render() {
                // this.uuid is the pojo's uuid, which the adapter sets after gdtToYd returns, so
                // it is read at render time.
                func(gdtNativeResponse, index, this.uuid, showLogo);
            }

            @Override
            public CustomizeVideo getCustomVideo() {
                return null;
            }
        };

        ydNativePojo.title = gdtNativeResponse.getTitle();
        ydNativePojo.desc = gdtNativeResponse.getDesc();
        ydNativePojo.iconUrl = gdtNativeResponse.getIconUrl();
        ydNativePojo.imgUrl = gdtNativeResponse.getImgUrl();
        ydNativePojo.imgWidth = gdtNativeResponse.getPictureWidth();
        ydNativePojo.imgHeight = gdtNativeResponse.getPictureHeight();
        ydNativePojo.videoDuration = gdtNativeResponse.getVideoDuration();
        ydNativePojo.imgList = gdtNativeResponse.getImgList();
        ydNativePojo.btnText = getADButtonText(gdtNativeResponse);
        // The same logo drawable is decoded for each pojo and used as its corner mark.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yd_saas_tx_logo);
        ydNativePojo.cornerMark = bitmap;
        ydNativePojo.ecpm = ecpm;
        return ydNativePojo;
    }

    private boolean tag = false;

    /**
     * Binds the ad to nativeAdContainer and clickViewList, so bindViewGroup and bindClickViews
     * must have run first. When showLogo is false, 0×0 layout params are passed for the logo;
     * otherwise null is passed.
     */
    private void func(NativeUnifiedADData gdtNativeResponse, final int index, final String uuid, boolean showLogo) {
        // 用于在部分代码位上隐藏logo
        FrameLayout.LayoutParams param = null;
        if (!showLogo) {
            param = new FrameLayout.LayoutParams(0, 0);
        }
        // 绑定事件监听(重要)
        gdtNativeResponse.bindAdToView(mContext, nativeAdContainer, param, clickViewList);
        // 设置事件监听（非重要，如果需要则绑定）
        gdtNativeResponse.setNativeAdEventListener( new NativeADEventListener() {
            // A flag kept per listener, so repeated exposure callbacks for this ad report the
            // display only once.
            private boolean isReportExposure = false;

            @Override
            public void onADExposed() {
                Timber.d("onADExposed: ");
                if(!isReportExposure){
                    isReportExposure = true;
                    adapter.reportExposure(uuid, index);
                }
            }

            @Override
            public void onADClicked() {
                Timber.d("onADClicked");
                if(null != adapter){
                    adapter.reportClick(index, uuid, "");
                }
            }

            @Override
            public void onADError(AdError error) {
                Timber.d("onADError" + " error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Timber.d("onADStatusChanged: ");
            }
        });

        // Only video ads whose MediaView was made in gdtToYd get a media binding. Start, pause,
        // resume, complete and error are passed to the pojo's video listener when one is set; the
        // other events are only logged.
        if (gdtNativeResponse.getAdPatternType() == 2) {
            if (mediaView != null) {
                // 视频广告绑定MediaView用于自动播放
                gdtNativeResponse.bindMediaView(mediaView, adapter.getVideoOption(), new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {
                        Timber.d("onVideoInit");
                    }

                    @Override
                    public void onVideoLoading() {
                        Timber.d("onVideoLoading");
                    }

                    @Override
                    public void onVideoReady() {
                        Timber.d("onVideoReady");
                    }

                    @Override
                    public void onVideoLoaded(int videoDuration) {
                        Timber.d("onVideoLoaded: duration:%s", videoDuration);
                    }

                    @Override
                    public void onVideoStart() {
                        Timber.d("onVideoStart");
                        if(null != ydNativePojo && null != ydNativePojo.getVideoEventListener()){
                            ydNativePojo.getVideoEventListener().onVideoStart(ydNativePojo);
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        Timber.d("onVideoPause");
                        if(null != ydNativePojo && null != ydNativePojo.getVideoEventListener()){
                            ydNativePojo.getVideoEventListener().onVideoPaused(ydNativePojo);
                        }
                    }

                    @Override
                    public void onVideoResume() {
                        Timber.d("onVideoResume");
                        if(null != ydNativePojo && null != ydNativePojo.getVideoEventListener()){
                            ydNativePojo.getVideoEventListener().onVideoResumed(ydNativePojo);
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        Timber.d("onVideoCompleted");
                        if(null != ydNativePojo && null != ydNativePojo.getVideoEventListener()){
                            ydNativePojo.getVideoEventListener().onVideoComplete(ydNativePojo);
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        Timber.d("onVideoError: code:" + error.getErrorCode() + ",msg:" + error.getErrorMsg());
                        if(null != ydNativePojo && null != ydNativePojo.getVideoEventListener()){
                            ydNativePojo.getVideoEventListener().onVideoError(ydNativePojo);
                        }
                    }

                    @Override
                    public void onVideoStop() {
                        Timber.d("onVideoStop");
                    }

                    @Override
                    public void onVideoClicked() {
                        Timber.d("onVideoClicked");
                    }
                });
            }
        }
    }

    /**
     * A null ad gives a placeholder and a non-app ad a view-details label. App ads get a label by
     * getAppStatus: 0 download, 1 launch, 2 update, 8 install, 16 retry after a failed download, 4
     * the progress as a percent such as 45%, and any other value a browse label.
     */
    private String getADButtonText(NativeUnifiedADData ad) {
        if (ad == null) {
            return "……";
        }

        if (!ad.isAppAd()) {
            // 非下载类广告
            return "查看详情";
        }

        switch (ad.getAppStatus()) {
            case 0:
                return "下载";
            case 1:
                return "启动";
            case 2:
                return "更新";
            case 4:
                return ad.getProgress() + "%";
            case 8:
                return "安装";
            case 16:
                return "下载失败,点击重试";
            default:
                return "浏览";
        }
    }

}
