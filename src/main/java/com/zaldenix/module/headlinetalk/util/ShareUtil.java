/*
 * Builds web-page shares for dubbing results and videos and hands them to ShareExecutor's one-key
 * share. Both public entry points compose a link, text and title, then pass them to shareMessage
 * with a listener from makeShareListener. That listener turns the chosen platform into a numeric
 * share type and reports it, with the source id, through the caller's BiConsumer; errors and
 * cancels only show a toast.
 */
package com.zaldenix.module.headlinetalk.util;

import android.content.Context;
import android.widget.Toast;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;

import timber.log.Timber;

/**
 * 分享工具类
 */
public class ShareUtil {

    /**
     * 分享朗读结果
     */
    public static void shareDubbingMessage(final Context context, String appType, String vicon,
                                           final String mUserName, String title, String publishTime,
                                           final int mTalkId, String target,
                                           final BiConsumer<String, Integer> onShareOk) {
        // The link carries the talk id and app type as query parameters on the voa host under
        // CommonVars.domain.
        String url = "http://voa." + CommonVars.domain + "/voa/talkShowShare.jsp?shuoshuoId=" + mTalkId + "&apptype=" + appType;
        // The format resource receives the user name, title and publish time in that order, and
        // the result is sent as the share text.
        String shareUrl = context.getString(R.string.headlinetalk_share_text_content,
                mUserName, title, publishTime);
        // The title is the announcer label followed by target and user name; e.g. target "A" and
        // user "B" give "播音员：A B".
        shareMessage(context, vicon, shareUrl, url, "播音员：" + target + " " + mUserName,
                makeShareListener(context, mTalkId, onShareOk));
    }


    public static void shareVideoMessage(final Context context, String appType, String vid, String vicon,
                                         String title, String voa_musicpicarr, String voa_videopicarr,
                                         BiConsumer<String, Integer> onShareOk) {
        String videoUrl = TalkMediaUtil.getVideoUrl(appType, vid);
        // Empty strings fill the user-name and publish-time slots, so only the title shows up in
        // the text.
        String shareUrl = context.getString(R.string.headlinetalk_share_text_content,
                "", title, "");
        shareMessage(context, vicon, shareUrl, videoUrl, title,
                makeShareListener(context, Integer.parseInt(vid), onShareOk));
    }


    /**
     * mSrcId is the talk or video id, passed back to onShareOk unchanged.
     */
    private static ShareListener makeShareListener(final Context context, final int mSrcId,
                                                   final BiConsumer<String, Integer> onShareOk) {
        return new ShareListener() {
            @Override
            public void onComplete(String platform, HashMap<String, Object> params) {
                Timber.i("share onComplete");
                if (onShareOk != null) {
                    int shareType;
                    // The match is case-sensitive: these three names give 7, and any other name
                    // gives 19.
                    if ("QQ".equals(platform) || "Wechat".equals(platform) || "WechatFavorite".equals(platform)) {
                        shareType = 7; // 点对点分享
                    } else {
                        shareType = 19; // 其他平台
                    }
                    // accept declares Exception, so a failing callback is logged and the listener
                    // keeps running.
                    try {
                        onShareOk.accept(String.valueOf(shareType), mSrcId);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }

            @Override
            public void onError(String platform, Throwable t, HashMap<String, Object> params) {
                Timber.i("share onError");
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(String platform, HashMap<String, Object> params) {
                Timber.i("share onCancel");
                Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
            }
        };
    }


    public static void shareMessage(Context context, String imageResource, String shareMsg,
                                    String shareUrl, String shareTitle, ShareListener shareListener) {
        ShareObject object = new ShareObject()
                .setTitle(shareTitle)
                .setText(shareMsg)
                .setShareUrl(shareUrl)
                .setImageUrl(imageResource);
        ShareExecutor share = ShareExecutor.getInstance();
        // "webpage" is the content type passed to the executor for every share built here.
        share.oneKeyShare(context, object, "webpage", shareListener);
    }
}
