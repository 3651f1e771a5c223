package com.zaldenix.share;

public final class R {

	/** @noinspection ALL*/
	private R() {}

	/** @noinspection ALL*/
	public static final class drawable {
		/** @noinspection ALL*/
		private drawable() {}
		public static final int iyu_share_ic_qq = 2131231896;
		public static final int iyu_share_ic_qzone = 2131231897;
		public static final int iyu_share_ic_sinaweibo = 2131231898;
		public static final int iyu_share_ic_wechat = 2131231899;
		public static final int iyu_share_ic_wechatfavorite = 2131231900;
		public static final int iyu_share_ic_wechatmoments = 2131231901;
	}
}
