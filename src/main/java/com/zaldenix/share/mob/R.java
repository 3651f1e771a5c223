package com.zaldenix.share.mob;

public final class R {

	/** @noinspection ALL*/
	private R() {}

	/** @noinspection ALL*/
	public static final class color {
		/** @noinspection ALL*/
		private color() {}
		public static final int color_primary = 2131099750;
		public static final int color_primary_dark = 2131099751;
	}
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
		public static final int retry_btn_default = 2131232594;
		public static final int retry_btn_press = 2131232595;
		public static final int retry_btn_selector = 2131232596;
		public static final int ssdk_oks_classic_accountkit = 2131232799;
		public static final int ssdk_oks_classic_alipay = 2131232800;
		public static final int ssdk_oks_classic_alipaymoments = 2131232801;
		public static final int ssdk_oks_classic_bluetooth = 2131232802;
		public static final int ssdk_oks_classic_check_checked = 2131232803;
		public static final int ssdk_oks_classic_check_default = 2131232804;
		public static final int ssdk_oks_classic_cmcc = 2131232805;
		public static final int ssdk_oks_classic_dingding = 2131232806;
		public static final int ssdk_oks_classic_douban = 2131232807;
		public static final int ssdk_oks_classic_douyin = 2131232808;
		public static final int ssdk_oks_classic_dropbox = 2131232809;
		public static final int ssdk_oks_classic_email = 2131232810;
		public static final int ssdk_oks_classic_evernote = 2131232811;
		public static final int ssdk_oks_classic_facebook = 2131232812;
		public static final int ssdk_oks_classic_facebookmessenger = 2131232813;
		public static final int ssdk_oks_classic_flickr = 2131232814;
		public static final int ssdk_oks_classic_foursquare = 2131232815;
		public static final int ssdk_oks_classic_googleplus = 2131232816;
		public static final int ssdk_oks_classic_hwaccount = 2131232818;
		public static final int ssdk_oks_classic_instagram = 2131232819;
		public static final int ssdk_oks_classic_instapaper = 2131232820;
		public static final int ssdk_oks_classic_kaixin = 2131232821;
		public static final int ssdk_oks_classic_kakaostory = 2131232822;
		public static final int ssdk_oks_classic_kakaotalk = 2131232823;
		public static final int ssdk_oks_classic_kuaishou = 2131232824;
		public static final int ssdk_oks_classic_laiwang = 2131232825;
		public static final int ssdk_oks_classic_laiwangmoments = 2131232826;
		public static final int ssdk_oks_classic_line = 2131232827;
		public static final int ssdk_oks_classic_linkedin = 2131232828;
		public static final int ssdk_oks_classic_littleredbook = 2131232829;
		public static final int ssdk_oks_classic_meipai = 2131232830;
		public static final int ssdk_oks_classic_mingdao = 2131232831;
		public static final int ssdk_oks_classic_oasis = 2131232832;
		public static final int ssdk_oks_classic_pinterest = 2131232833;
		public static final int ssdk_oks_classic_platform_cell_back = 2131232834;
		public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2131232835;
		public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2131232836;
		public static final int ssdk_oks_classic_pocket = 2131232837;
		public static final int ssdk_oks_classic_progressbar = 2131232838;
		public static final int ssdk_oks_classic_qq = 2131232839;
		public static final int ssdk_oks_classic_qzone = 2131232840;
		public static final int ssdk_oks_classic_reddit = 2131232841;
		public static final int ssdk_oks_classic_renren = 2131232842;
		public static final int ssdk_oks_classic_shortmessage = 2131232843;
		public static final int ssdk_oks_classic_sinaweibo = 2131232844;
		public static final int ssdk_oks_classic_snapchat = 2131232845;
		public static final int ssdk_oks_classic_telecom = 2131232847;
		public static final int ssdk_oks_classic_telegram = 2131232848;
		public static final int ssdk_oks_classic_tencentweibo = 2131232849;
		public static final int ssdk_oks_classic_tiktok = 2131232850;
		public static final int ssdk_oks_classic_tumblr = 2131232851;
		public static final int ssdk_oks_classic_twitter = 2131232852;
		public static final int ssdk_oks_classic_vkontakte = 2131232853;
		public static final int ssdk_oks_classic_watermelonvideo = 2131232854;
		public static final int ssdk_oks_classic_wechat = 2131232855;
		public static final int ssdk_oks_classic_wechatfavorite = 2131232856;
		public static final int ssdk_oks_classic_wechatmoments = 2131232857;
		public static final int ssdk_oks_classic_wework = 2131232858;
		public static final int ssdk_oks_classic_whatsapp = 2131232859;
		public static final int ssdk_oks_classic_xmaccount = 2131232860;
		public static final int ssdk_oks_classic_yixin = 2131232862;
		public static final int ssdk_oks_classic_yixinmoments = 2131232863;
		public static final int ssdk_oks_classic_youdao = 2131232864;
		public static final int ssdk_oks_classic_youtube = 2131232865;
		public static final int ssdk_oks_ptr_ptr = 2131232866;
		public static final int weibosdk_common_shadow_top = 2131233033;
		public static final int weibosdk_empty_failed = 2131233034;
	}
	/** @noinspection ALL*/
	public static final class string {
		/** @noinspection ALL*/
		private string() {}
		public static final int ssdk_oks_cancel = 2131822948;
		public static final int ssdk_oks_confirm = 2131822949;
		public static final int ssdk_oks_contacts = 2131822950;
		public static final int ssdk_oks_multi_share = 2131822951;
		public static final int ssdk_oks_pull_to_refresh = 2131822952;
		public static final int ssdk_oks_refreshing = 2131822953;
		public static final int ssdk_oks_release_to_refresh = 2131822954;
		public static final int ssdk_oks_share = 2131822955;
		public static final int ssdk_oks_share_canceled = 2131822956;
		public static final int ssdk_oks_share_completed = 2131822957;
		public static final int ssdk_oks_share_failed = 2131822958;
		public static final int ssdk_oks_sharing = 2131822959;
	}
	/** @noinspection ALL*/
	public static final class xml {
		/** @noinspection ALL*/
		private xml() {}
		public static final int filepaths = 2132017162;
	}
}
