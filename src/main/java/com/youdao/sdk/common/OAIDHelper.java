package com.youdao.sdk.common;

/**
 * Holds the device's open advertising id (OAID) once the app hands it in; "" until then.
 */
public class OAIDHelper {
    private static final OAIDHelper INSTANCE = new OAIDHelper();
    private volatile String oaid = "";

    public static OAIDHelper getInstance() {
        return INSTANCE;
    }

    public String getOAID() {
        return oaid;
    }

    public void setOAID(String oaid) {
        // Null is stored as "", so getOAID never returns null.
        this.oaid = oaid == null ? "" : oaid;
    }
}
