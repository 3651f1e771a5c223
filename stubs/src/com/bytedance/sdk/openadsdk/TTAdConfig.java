// Stand-in for the Pangle (CSJ) ad SDK (not served by any registry): only the members the ad adapters call.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public final String appId;
    public final String data;
    public final TTCustomController controller;

    TTAdConfig(Builder b) {
        appId = b.appId;
        data = b.data;
        controller = b.controller;
    }

    public static class Builder {
        private String appId;
        private String data;
        private TTCustomController controller;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * useTextureView, appName, titleBarTheme, allowShowNotify, debug and
         * directDownloadNetworkType drop their argument here, while the SDK's builder keeps each
         * one in the built config.
         */
        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String name) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            this.controller = controller;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
