/*
 * Holds one set of SDK parameters: a base URL override, five canUse flags for device data, three
 * custom identifiers and five flags naming which networks to initialize. Callers can create it
 * directly and use its setters. They can also fill a Builder with chained setters and call build,
 * which copies every Builder field onto a fresh instance. Both classes declare the same defaults,
 * so the two paths agree only while those initial values match. An instance stays mutable after
 * build, since every setter is public.
 */
package com.yd.saas.ydsdk.manager;

public class YdParamConfig {

    /**
     * Empty string by default. No setter in this class checks its argument, so null can be stored
     * here and in the other string fields.
     */
    private String customBaseUrl = "";

    /**
     * All five canUse flags start true, so a caller opts out of a device value by setting its flag
     * false.
     */
    private boolean canUseAndroid = true;
    private boolean canUseMac = true;
    private boolean canUseIMEI = true;
    private boolean canUseIMSI = true;
    private boolean canUseLocation = true;

    /**
     * The three custom identifiers default to empty strings rather than null, so an unset value
     * still reads as a non-null String.
     */
    private String customIMEI = "";
    private String customAndroidId = "";
    private String customMac = "";


    /**
     * Four initialize flags start true and initializeQTT starts false, so that network is opt-in
     * while the other four are opt-out.
     */
    private boolean initializeGDT = true;
    private boolean initializeKS = true;
    private boolean initializeBD = true;
    private boolean initializeCSJ = true;
    private boolean initializeQTT = false;


    public boolean isInitializeGDT() {
        return initializeGDT;
    }

    public void setInitializeGDT(boolean initializeGDT) {
        this.initializeGDT = initializeGDT;
    }

    public boolean isInitializeKS() {
        return initializeKS;
    }

    public void setInitializeKS(boolean initializeKS) {
        this.initializeKS = initializeKS;
    }

    public boolean isInitializeBD() {
        return initializeBD;
    }

    public void setInitializeBD(boolean initializeBD) {
        this.initializeBD = initializeBD;
    }

    public boolean isInitializeCSJ() {
        return initializeCSJ;
    }

    public void setInitializeCSJ(boolean initializeCSJ) {
        this.initializeCSJ = initializeCSJ;
    }

    public boolean isInitializeQTT() {
        return initializeQTT;
    }

    public void setInitializeQTT(boolean initializeQTT) {
        this.initializeQTT = initializeQTT;
    }

    public String getCustomIMEI() {
        return customIMEI;
    }

    public void setCustomIMEI(String customIMEI) {
        this.customIMEI = customIMEI;
    }

    public String getCustomAndroidId() {
        return customAndroidId;
    }

    public void setCustomAndroidId(String customAndroidId) {
        this.customAndroidId = customAndroidId;
    }

    public String getCustomMac() {
        return customMac;
    }

    public void setCustomMac(String customMac) {
        this.customMac = customMac;
    }

    public String getCustomBaseUrl() {
        return customBaseUrl;
    }

    public void setCustomBaseUrl(String customBaseUrl) {
        this.customBaseUrl = customBaseUrl;
    }

    public boolean isCanUseLocation() {
        return canUseLocation;
    }

    public void setCanUseLocation(boolean canUseLocation) {
        this.canUseLocation = canUseLocation;
    }

    public boolean isCanUseIMSI() {
        return canUseIMSI;
    }

    public void setCanUseIMSI(boolean canUseIMSI) {
        this.canUseIMSI = canUseIMSI;
    }

    public boolean isCanUseAndroid() {
        return canUseAndroid;
    }

    public void setCanUseAndroid(boolean canUseAndroid) {
        this.canUseAndroid = canUseAndroid;
    }

    public boolean isCanUseMac() {
        return canUseMac;
    }

    public void setCanUseMac(boolean canUseMac) {
        this.canUseMac = canUseMac;
    }

    public boolean isCanUseIMEI() {
        return canUseIMEI;
    }

    public void setCanUseIMEI(boolean canUseIMEI) {
        this.canUseIMEI = canUseIMEI;
    }

    /**
     * Fluent builder. Each setter stores one value and returns this, so calls chain in any order,
     * and a later call to the same setter overwrites the earlier value.
     */
    public static class Builder {

        /**
         * These defaults duplicate the outer class's field initializers. A default changed only
         * here affects configs made through the Builder, while one changed only in the outer class
         * affects configs made directly.
         */
        private String customBaseUrl = "";

        private boolean canUseAndroid = true;
        private boolean canUseMac = true;
        private boolean canUseIMEI = true;
        private boolean canUseIMSI = true;
        private boolean canUseLocation = true;

        private String customIMEI = "";
        private String customAndroidId = "";
        private String customMac = "";

        private boolean initializeGDT = true;
        private boolean initializeKS = true;
        private boolean initializeBD = true;
        private boolean initializeCSJ = true;
        private boolean initializeQTT = false;

        public Builder() {
        }

        public Builder setCustomBaseUrl(String customBaseUrl) {
            this.customBaseUrl = customBaseUrl;
            return this;
        }

        public Builder setCanUseAndroid(boolean canUseAndroid) {
            this.canUseAndroid = canUseAndroid;
            return this;
        }

        public Builder setCanUseMac(boolean canUseMac) {
            this.canUseMac = canUseMac;
            return this;
        }

        public Builder setCanUseIMEI(boolean canUseIMEI) {
            this.canUseIMEI = canUseIMEI;
            return this;
        }

        public Builder setCanUseIMSI(boolean canUseIMSI) {
            this.canUseIMSI = canUseIMSI;
            return this;
        }

        public Builder setCanUseLocation(boolean canUseLocation) {
            this.canUseLocation = canUseLocation;
            return this;
        }

        public Builder setCustomAndroidId(String customAndroidId) {
            this.customAndroidId = customAndroidId;
            return this;
        }

        public Builder setCustomIMEI(String customIMEI) {
            this.customIMEI = customIMEI;
            return this;
        }

        public Builder setCustomMac(String customMac) {
            this.customMac = customMac;
            return this;
        }

        public Builder setInitializeGDT(boolean initializeGDT) {
            this.initializeGDT = initializeGDT;
            return this;
        }

        public Builder setInitializeKS(boolean initializeKS) {
            this.initializeKS = initializeKS;
            return this;
        }

        public Builder setInitializeBD(boolean initializeBD) {
            this.initializeBD = initializeBD;
            return this;
        }

        public Builder setInitializeCSJ(boolean initializeCSJ) {
            this.initializeCSJ = initializeCSJ;
            return this;
        }

        public Builder setInitializeQTT(boolean initializeQTT) {
            this.initializeQTT = initializeQTT;
            return this;
        }

        /**
         * Creates a new instance on every call, so one Builder can produce several configs, and
         * later Builder changes do not reach configs already built. Example: new
         * Builder().setCanUseMac(false).build() yields canUseMac false and every other field at
         * its Builder default, such as initializeQTT false and customMac empty.
         */
        public YdParamConfig build() {
            YdParamConfig ydParamConfig = new YdParamConfig();

            // All fourteen fields are copied, so the outer class's own defaults are always
            // replaced by the Builder's values.
            ydParamConfig.setCanUseAndroid(canUseAndroid);
            ydParamConfig.setCanUseMac(canUseMac);
            ydParamConfig.setCanUseIMEI(canUseIMEI);
            ydParamConfig.setCanUseIMSI(canUseIMSI);
            ydParamConfig.setCanUseLocation(canUseLocation);

            ydParamConfig.setCustomIMEI(customIMEI);
            ydParamConfig.setCustomAndroidId(customAndroidId);
            ydParamConfig.setCustomMac(customMac);
            ydParamConfig.setCustomBaseUrl(customBaseUrl);

            ydParamConfig.setInitializeGDT(initializeGDT);
            ydParamConfig.setInitializeKS(initializeKS);
            ydParamConfig.setInitializeBD(initializeBD);
            ydParamConfig.setInitializeCSJ(initializeCSJ);
            ydParamConfig.setInitializeQTT(initializeQTT);

            // Nothing is validated before returning, so a null or empty custom value passes
            // through unchanged.
            return ydParamConfig;
        }
    }
}
