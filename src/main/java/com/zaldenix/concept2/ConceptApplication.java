package com.zaldenix.concept2;

import android.app.Application;

import com.yd.saas.ydsdk.manager.YdConfig;
import com.youdao.sdk.common.YoudaoSDK;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.favor.BasicFavor;
import com.zaldenix.module.privacy.IPrivacy;
import com.zaldenix.pushlib.InitPush;
import com.zaldenix.widget.unipicker.IUniversityPicker;

/**
 * The app's process-wide start: sets up the libraries that need it before any screen opens.
 */
public class ConceptApplication extends Application {

    static final String AD_APP_ID = "concept-app";

    private static ConceptApplication instance;

    public static ConceptApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CommonVars.domain = getString(R.string.server_domain);
        CommonVars.domainLong = getString(R.string.server_domain_long);
        BasicFavor.init(this, getString(R.string.app_id));
        BasicDLDBManager.init(this);
        DLManager.getInstance().init(this);
        IPrivacy.init(this, "http://m." + CommonVars.domain + "/usage.html",
                "http://m." + CommonVars.domain + "/privacy.html");
        YdConfig.getInstance().init(this, AD_APP_ID);
        YoudaoSDK.init(this);
        IUniversityPicker.init(this);
        InitPush.getInstance().init(this);
    }
}
