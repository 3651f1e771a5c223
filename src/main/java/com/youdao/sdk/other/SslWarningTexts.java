/*
 * Holds the texts of an SSL certificate warning dialog and its certificate detail view, in Chinese
 * or English according to the device language.
 */
package com.youdao.sdk.other;

import android.content.Context;

public class SslWarningTexts {

    public String warningTitle;
    public String warningMessage;
    public String viewButtonText;
    public String cancelButtonText;
    public String continueButtonText;
    public String certDetailText;
    public String confirmButtonText;

    public String issuedToLabel;
    public String issuedFromLabel;
    public String validDateLabel;
    public String certFingerprintLabel;
    public String otherLabel;

    private boolean isChinese = true;

    /**
     * Created once by getInstance, so the language is fixed by the locale seen at that first call.
     */
    private static SslWarningTexts instance = null;

    private SslWarningTexts(Context context) {
        // Any language code ending in zh selects Chinese; every other language gets English.
        if (!context.getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            isChinese = false;
        }

        warningTitle = isChinese ? "安全警告" : "Security Warning";
        warningMessage = isChinese ? "当前网站证书非法或来自不可信任的授权中心，是否信任并继续访问？" : "The current site certificate is illegal or issued from an untrusted authorization center. Trusted it and continued?";
        viewButtonText = isChinese ? "查看" : "check";
        cancelButtonText = isChinese ? "取消" : "cancel";
        continueButtonText = isChinese ? "继续" : "continue";
        certDetailText = isChinese ? "证书详情" : "Cert detail";
        confirmButtonText = isChinese ? "确定" : "confirm";

        issuedToLabel = isChinese ? "颁发给：" : "IssuedTo: ";
        // Each label after the first starts with a newline, so label and value pairs can be
        // concatenated into a multi-line certificate summary.
        issuedFromLabel = isChinese ? "\n颁发者：" : "\nIssuedFrom: ";
        validDateLabel = isChinese ? "\n有效期：" : "\nValid date: ";
        certFingerprintLabel = isChinese ? "\n证书指纹：" : "\nCert fingerprint: ";
        otherLabel = isChinese ? "\n其他：" : "\nOther: ";
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore the
     * context passed in.
     */
    public static synchronized SslWarningTexts getInstance(Context context) {
        if (null == instance) {
            instance = new SslWarningTexts(context);
        }
        return instance;
    }

}
