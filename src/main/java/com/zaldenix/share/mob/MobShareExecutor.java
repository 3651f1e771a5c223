/*
 * Bridges the app's share interface to ShareSDK. oneKeyShare fills an OnekeyShare dialog from a
 * ShareObject according to the content type, hides the platforms set through setPlatformHidden and
 * shows the dialog. share maps a platform string to a ShareSDK Platform, fills ShareParams by the
 * same type rules and shares directly without a dialog. Both attach a PlatformActionListenerImpl,
 * which turns ShareSDK callbacks back into the same platform strings plus an extras map for the
 * app's ShareListener.
 */
package com.zaldenix.share.mob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaldenix.share.IShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.util.HashMap;

import timber.log.Timber;

public class MobShareExecutor implements IShareExecutor {

	/**
	 * Platform names passed to addHiddenPlatform on each later oneKeyShare call; null or an empty
	 * array hides nothing.
	 */
	private String[] platformHidden;

	@Override
	public void oneKeyShare(Context context, ShareObject stuff, String type, ShareListener listener) {
		OnekeyShare oks = new OnekeyShare();
		// type must be non-null, because a switch on a null String throws NullPointerException.
		switch (type) {
			case "text":
				oks.setTitle(stuff.imageUrl);
				oks.setTitleUrl(stuff.imageUrl);
				oks.setText(stuff.text);
				oks.setSite(stuff.title);
				oks.setSiteUrl(stuff.shareUrl);
				break;
			case "image":
				oks.setTitle(stuff.imageUrl);
				oks.setTitleUrl(stuff.imageUrl);
				oks.setText(stuff.text);
				oks.setSite(stuff.title);
				oks.setSiteUrl(stuff.shareUrl);
				oks.setImagePath(stuff.imageUrl);
				// setImagePath above receives imageUrl unconditionally, while setImageUrl is
				// called only for a non-empty value.
				if (!TextUtils.isEmpty(stuff.imageUrl)) {
					oks.setImageUrl(stuff.imageUrl); // Web 路径
				}
				break;
			case "webpage":
				oks.setTitle(stuff.title);
				oks.setText(stuff.text);
				oks.setUrl(stuff.shareUrl);
				oks.setTitleUrl(stuff.shareUrl);
				oks.setSite(stuff.title);
				oks.setSiteUrl(stuff.shareUrl);
				if (!TextUtils.isEmpty(stuff.imageUrl)) {
					oks.setImageUrl(stuff.imageUrl); // Web 路径
				}
				break;
			// Returning here means no dialog is shown and the listener is never called.
			default:
				Timber.w("unsupported type: %s", type);
				return;
		}

		oks.setCallback(new PlatformActionListenerImpl(listener));

		// The field is read once into a local, so the null check and the loop see the same array.
		String[] ph = platformHidden;
		if (null != ph && ph.length > 0) {
			for (String p : ph) {
				oks.addHiddenPlatform(p);
			}
		}

		oks.show(context);
	}

	@Override
	public void share(Context context, ShareObject stuff, String platform, String type, ShareListener listener) {
		Platform qq = null;
		// platform must be non-null for the same switch reason. These strings are the names
		// toPlatformName returns, so callbacks report the name the caller passed in.
		switch (platform) {
			case "QQ":
				qq = ShareSDK.getPlatform(QQ.NAME);
				break;
			case "QZone":
				qq = ShareSDK.getPlatform(QZone.NAME);
				break;
			case "SinaWeibo":
				qq = ShareSDK.getPlatform(SinaWeibo.NAME);
				break;
			case "Wechat":
				qq = ShareSDK.getPlatform(Wechat.NAME);
				break;
			case "WechatMoments":
				qq = ShareSDK.getPlatform(WechatMoments.NAME);
				break;
			case "WechatFavorite":
				qq = ShareSDK.getPlatform(WechatFavorite.NAME);
				break;
			default:
				// qq stays null on this path, so nothing is shared and the listener is never
				// called.
				Timber.w("unsupported platform: %s", platform);
		}

		if (null != qq) {
			Platform.ShareParams params = new Platform.ShareParams();
			switch (type) {
				case "text":
					params.setShareType(1);
					params.setTitle(stuff.imageUrl);
					params.setTitleUrl(stuff.imageUrl);
					params.setText(stuff.text);
					params.setSite(stuff.title);
					params.setSiteUrl(stuff.shareUrl);
					break;
				case "image":
					params.setShareType(2);
					params.setTitle(stuff.imageUrl);
					params.setTitleUrl(stuff.imageUrl);
					params.setText(stuff.text);
					params.setSite(stuff.title);
					params.setSiteUrl(stuff.shareUrl);
					params.setImagePath(stuff.imageUrl);
					if (!TextUtils.isEmpty(stuff.imageUrl)) {
						params.setImageUrl(stuff.imageUrl); // Web 路径
					}
					break;
				case "webpage":
					params.setShareType(4);
					params.setTitle(stuff.title);
					params.setText(stuff.text);
					params.setUrl(stuff.shareUrl);
					params.setTitleUrl(stuff.shareUrl);
					params.setSite(stuff.title);
					params.setSiteUrl(stuff.shareUrl);
					if (!TextUtils.isEmpty(stuff.imageUrl)) {
						params.setImageUrl(stuff.imageUrl); // Web 路径
					}
					break;
				default:
					Timber.w("unsupported type: %s", type);
					return;
			}
			// A fresh adapter wrapping this call's listener is set on the Platform before share is
			// invoked.
			qq.setPlatformActionListener(new PlatformActionListenerImpl(listener));
			qq.share(params);
		}
	}

	public void setPlatformHidden(String[] platformHidden) {
		this.platformHidden = platformHidden;
	}

	@Override
	public void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Results from this executor come back through PlatformActionListenerImpl, so this method
		// only logs.
		Timber.i("nothing to do on share activity result");
	}

	/**
	 * Adapts ShareSDK callbacks. Each callback puts the SDK's int code under "code" in a new map,
	 * and onComplete also adds the SDK's result map under "map" when it is non-null. A null
	 * listener turns all three callbacks into no-ops.
	 */
	private static class PlatformActionListenerImpl implements PlatformActionListener {

		private ShareListener listener;

		public PlatformActionListenerImpl(ShareListener listener) {
			this.listener = listener;
		}

		public void onComplete(Platform p, int i, HashMap<String, Object> hashMap) {
			HashMap<String, Object> extraMap = new HashMap<>();
			extraMap.put("code", i);
			if (null != hashMap) {
				extraMap.put("map", hashMap);
			}
			if (null != listener) {
				listener.onComplete(toPlatformName(p), extraMap);
			}
		}

		public void onError(Platform p, int i, Throwable throwable) {
			HashMap<String, Object> extraMap = new HashMap<>();
			extraMap.put("code", i);
			if (null != listener) {
				listener.onError(toPlatformName(p), throwable, extraMap);
			}
		}
		public void onCancel(Platform p, int i) {
			HashMap<String, Object> extraMap = new HashMap<>();
			extraMap.put("code", i);
			if (null != listener) {
				listener.onCancel(toPlatformName(p), extraMap);
			}
		}

		/**
		 * Reverses the mapping used in share; any other platform yields an empty string. p must be
		 * non-null, since getName is called on it.
		 */
		private String toPlatformName(Platform p) {
			String name = "";
			if (QQ.NAME.equals(p.getName())) {
				name = "QQ";
			} else if (QZone.NAME.equals(p.getName())) {
				name = "QZone";
			} else if (SinaWeibo.NAME.equals(p.getName())) {
				name = "SinaWeibo";
			} else if (Wechat.NAME.equals(p.getName())) {
				name = "Wechat";
			} else if (WechatMoments.NAME.equals(p.getName())) {
				name = "WechatMoments";
			} else if (WechatFavorite.NAME.equals(p.getName())) {
				name = "WechatFavorite";
			}
			return name;
		}
	}
}
