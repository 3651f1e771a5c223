/*
 * Runs once per process in onCreate, before any screen, and fills the static settings and
 * singletons that the libraries read later: the server domains, the app id and name, the ad
 * switches and ids, and the headline category arrays. Most steps are one-line init calls that take
 * this Application as their context. The order matters where a later step reads an earlier one:
 * the privacy page addresses are built from CommonVars.domain, which is set near the top. The
 * method ends by starting push and registering CoursePayment on the EventBus, so the payment
 * events of the course library have a listener from the start.
 */
package com.zaldenix.concept2;

import android.app.Application;
import android.util.Pair;

import com.xuexiang.xpush.XPush;
import com.yd.saas.ydsdk.manager.YdConfig;
import com.youdao.sdk.common.YoudaoSDK;
import com.zaldenix.concept2.pay.CoursePayment;
import com.zaldenix.core.LibInit;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.mem.CategoryHelper;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.favor.BasicFavor;
import com.zaldenix.module.movies.data.local.InfoHelper;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.privacy.IPrivacy;
import com.zaldenix.pushlib.InitPush;
import com.zaldenix.widget.unipicker.IUniversityPicker;

import personal.zaldenix.personalhomelibrary.PersonalHome;

/**
 * The app's process-wide start: sets up the libraries that need it before any screen opens.
 */
public class ConceptApplication extends Application {

    /**
     * The key YdConfig is initialised with; SplashActivity uses its own key for the spread ad.
     */
    static final String AD_APP_ID = "concept-app";

    /**
     * The static field is null until onCreate assigns it, so getInstance returns null before
     * Application.onCreate has run.
     */
    private static ConceptApplication instance;

    public static ConceptApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any library init, so anything that runs after this line can already
        // reach the instance through getInstance.
        instance = this;
        // Both domains come from resources on every process start; SettingActivity may replace
        // them in memory later, and a restart brings back these resource values.
        CommonVars.domain = getString(R.string.server_domain);
        CommonVars.domainLong = getString(R.string.server_domain_long);
        BasicFavor.init(this, getString(R.string.app_id));
        BasicDLDBManager.init(this);
        DBManager.init(this);
        InfoHelper.init(this);
        DLManager.getInstance().init(this);
        // Must stay after the domain assignment, or the terms and privacy page addresses would be
        // built from an unset domain.
        IPrivacy.init(this, "http://m." + CommonVars.domain + "/usage.html",
                "http://m." + CommonVars.domain + "/privacy.html");
        HLDBManager.init(this);
        HeadlineInfoHelper.init(this);
        IHeadlineManager.appId = getString(R.string.app_id);
        IHeadlineManager.enableAd = getResources().getBoolean(R.bool.enable_ad);
        IHeadlineManager.youdaoStreamId = getString(R.string.youdao_stream_ad_id);
        IHeadlineManager.downloadCredit = getResources().getInteger(R.integer.headline_download_credit);
        IHeadlineManager.enableSmallVideoTalk = getResources().getBoolean(R.bool.enable_small_video_talk);
        setHeadlineCategories();
        IMoocDBManager.init(this);
        ImoocManager.appId = getString(R.string.app_id);
        ImoocManager.appName = getString(R.string.app_name);
        ImoocManager.youdaoId = getString(R.string.youdao_list_ad_id);
        PersonalHome.init(this, getString(R.string.app_id), getString(R.string.app_name));
        PersonalHome.setMainPath(MainActivity.class.getName());
        LibInit.setAPPID(getString(R.string.app_id));
        YdConfig.getInstance().init(this, AD_APP_ID);
        YoudaoSDK.init(this);
        IUniversityPicker.init(this);
        InitPush.getInstance().init(this);
        XPush.register(this);
        // Registered last; CoursePayment.start creates and registers one instance only, so a
        // second call would only swap in a newer context.
        CoursePayment.start(this);
    }

    /** The category tabs of each headline type: names and codes from the headline arrays. */
    private static void setHeadlineCategories() {
        // Each type key maps to a pair of array resource ids, names first and codes second. "news"
        // and "headline" share the news arrays, four video types share the video arrays, and
        // "smallvideo" has its own, which makes seven keys in all.
        CategoryHelper categories = CategoryHelper.getInstance();
        Pair<Integer, Integer> news = Pair.create(R.array.headline_news_category_names,
                R.array.headline_news_category_codes);
        Pair<Integer, Integer> video = Pair.create(R.array.headline_video_category_names,
                R.array.headline_video_category_codes);
        categories.setCategoryArrayId("news", news);
        categories.setCategoryArrayId("headline", news);
        for (String type : new String[] {"ted", "meiyu", "topvideos", "bbcwordvideo"}) {
            categories.setCategoryArrayId(type, video);
        }
        categories.setCategoryArrayId("smallvideo", Pair.create(R.array.headline_smallvideo_category_names,
                R.array.headline_smallvideo_category_codes));
    }
}
