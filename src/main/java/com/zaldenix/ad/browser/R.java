package com.zaldenix.ad.browser;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int ad_close = 0x7f080059;
        public static final int ad_left_arrow = 0x7f08005a;
        public static final int ad_refresh = 0x7f08005c;
        public static final int ad_right_arrow = 0x7f08005d;
        public static final int ad_unleft_arrow = 0x7f08005e;
        public static final int ad_unright_arrow = 0x7f08005f;

        private drawable() {}
    }

    public static final class id {
        public static final int image_button_close = 0x7f090500;
        public static final int image_button_left = 0x7f090502;
        public static final int image_button_refresh = 0x7f090503;
        public static final int image_button_right = 0x7f090504;
        public static final int webview = 0x7f09107c;

        private id() {}
    }

    public static final class layout {
        public static final int ad_activity_browser = 0x7f0c0047;

        private layout() {}
    }
}
