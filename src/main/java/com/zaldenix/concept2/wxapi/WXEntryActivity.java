/*
 * Handles requests that WeChat sends through the ShareSDK handler activity. A get-message request
 * brings this app's launch activity forward, while a show-message request shows the attached
 * extension info in a short toast.
 */
package com.zaldenix.concept2.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity{
	public WXEntryActivity(){
		
	}
	
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// 接收微信请求, 启动本应用
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// 从微信启动第三方, 显示附带的信息
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			// A null message, a missing media object or any other media type is ignored without
			// feedback.
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}	
	}
}
