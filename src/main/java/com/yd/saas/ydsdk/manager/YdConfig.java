/*
 * Performs one-time global setup of the ad SDK and lets callers adjust custom data and
 * personalization afterwards. Every init overload fills in defaults and passes into the
 * six-argument init, which runs initActual at most once per process, unless an attempt throws.
 * initActual copies the ids and privacy switches into static DeviceUtil fields and applies
 * optional custom device ids and base URL. It then initializes ConfigLib and OaidUtils, registers
 * an adapter with the AdViewAdRegistry singleton for each ad source whose classes can be loaded,
 * and finally reports the SDK init. The static initialized flag and the static DeviceUtil fields
 * are the state shared between these steps and later calls.
 */
package com.yd.saas.ydsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.adhub.AdhubBannerAdapter;
import com.yd.saas.adhub.AdhubFullVideoAdapter;
import com.yd.saas.adhub.AdhubInterstitialAdapter;
import com.yd.saas.adhub.AdhubSpreadAdapter;
import com.yd.saas.adhub.AdhubTemplateAdapter;
import com.yd.saas.adhub.AdhubVideoAdapter;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.manager.AdPersonalizedManager;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.bd.BdBannerAdapter;
import com.yd.saas.bd.BdFullVideoAdapter;
import com.yd.saas.bd.BdInterstitialAdapter;
import com.yd.saas.bd.BdNativeAdapter;
import com.yd.saas.bd.BdSpreadAdapter;
import com.yd.saas.bd.BdTemplateAdapter;
import com.yd.saas.bd.BdVideoAdapter;
import com.yd.saas.common.util.MediaUrlUtils;
import com.yd.saas.config.ConfigLib;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.OaidUtils;
import com.yd.saas.gdt.GdtBannerAdapter;
import com.yd.saas.gdt.GdtDrawVideoAdapter;
import com.yd.saas.gdt.GdtFullVideoAdapter;
import com.yd.saas.gdt.GdtInterstitialAdapter;
import com.yd.saas.gdt.GdtNativeAdapter;
import com.yd.saas.gdt.GdtSpreadAdapter;
import com.yd.saas.gdt.GdtTemplateAdapter;
import com.yd.saas.gdt.GdtVideoAdapter;
import com.yd.saas.ks.KSDrawVideoAdapter;
import com.yd.saas.ks.KSFullVideoAdapter;
import com.yd.saas.ks.KSInterstitialAdapter;
import com.yd.saas.ks.KSNativeAdapter;
import com.yd.saas.ks.KSSpreadAdapter;
import com.yd.saas.ks.KSTemplateAdapter;
import com.yd.saas.ks.KSVideoAdapter;
import com.yd.saas.s2s.S2SBannerAdapter;
import com.yd.saas.s2s.S2SInterstitialAdapter;
import com.yd.saas.s2s.S2SNativeAdapter;
import com.yd.saas.s2s.S2SRewardVideoAdapter;
import com.yd.saas.s2s.S2SSplashAdapter;
import com.yd.saas.s2s.S2STemplateAdapter;
import com.yd.saas.tt.TtBannerAdapter;
import com.yd.saas.tt.TtFullVideoAdapter;
import com.yd.saas.tt.TtInterstitialAdapter;
import com.yd.saas.tt.TtNativeAdapter;
import com.yd.saas.tt.TtSpreadAdapter;
import com.yd.saas.tt.TtTemplateAdapter;
import com.yd.saas.tt.TtVideoAdapter;
import com.yd.saas.tt.config.TTAdManagerHolder;

import java.util.Map;

import timber.log.Timber;

/**
 * 初始化SDK全局配置
 */
public class YdConfig {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static YdConfig instance;

    /**
     * Creates the instance under the class lock the first time it finds the field null, and
     * otherwise returns the stored object. All state that matters lives in static fields, so every
     * call acts on the same configuration whichever instance it goes through.
     */
    public static YdConfig getInstance() {
        if (instance == null) {
            synchronized (YdConfig.class) {
                instance = new YdConfig();
            }
        }
        return instance;
    }

    /**
     * Set to true only after initActual returns without throwing. Once it is true, each init
     * overload returns without doing anything, so a later call's ids, config and debug flag are
     * ignored. If an attempt throws, the flag stays false and the next init call runs the whole
     * setup again.
     */
    private static boolean initialized;

    // ==================== init ====================

    public void init(Context ctx, String appId) {
        // Shortest form: empty channel and sub-channel, a default-built config, and debug off.
        init(ctx, appId, "", "", createDefaultConfig(), false);
    }

    public void init(Context ctx, String appId, YdParamConfig config) {
        // Channel and sub-channel are always passed as empty strings here, whether or not config
        // is null. A null config is replaced with a default-built one, so initActual never
        // receives null from this overload.
        init(ctx, appId, config != null ? "" : "", config != null ? "" : "",
                config != null ? config : createDefaultConfig(), false);
    }

    /**
     * Same as the appId-only form, but with a caller-supplied channel.
     */
    public void init(Context ctx, String appId, String channelId) {
        init(ctx, appId, channelId, "", createDefaultConfig(), false);
    }

    /**
     * Adds a sub-channel. Config stays at its defaults and debug is off.
     */
    public void init(Context ctx, String appId, String channelId, String subChannel) {
        init(ctx, appId, channelId, subChannel, createDefaultConfig(), false);
    }

    /**
     * Channel plus debug flag, with an empty sub-channel and a default config.
     */
    public void init(Context ctx, String appId, String channelId, boolean enableDebug) {
        init(ctx, appId, channelId, "", createDefaultConfig(), enableDebug);
    }

    /**
     * Channel, sub-channel and debug flag, with a default config.
     */
    public void init(Context ctx, String appId, String channelId, String subChannel, boolean enableDebug) {
        init(ctx, appId, channelId, subChannel, createDefaultConfig(), enableDebug);
    }

    /**
     * Sub-channel is empty here. A null config falls back to a default-built one, just as in the
     * three-argument config overload.
     */
    public void init(Context ctx, String appId, String channelId, YdParamConfig config, boolean enableDebug) {
        init(ctx, appId, channelId, "", config != null ? config : createDefaultConfig(), enableDebug);
    }

    /**
     * Every other overload ends here. The subChannel and config values reach initActual exactly as
     * given, so a caller using this form directly must not pass a null config, because initActual
     * reads it without a check.
     */
    public void init(Context ctx, String appId, String channelId, String subChannel, YdParamConfig config, boolean enableDebug) {
        if (!initialized) {
            try {
                // If any step inside initActual throws, the exception is logged below and the flag
                // is not set. Steps that already ran, such as DeviceUtil assignments or registered
                // adapters, are not undone.
                initActual(ctx, appId, channelId, subChannel, config, enableDebug);
                initialized = true;
            } catch (Exception e) {
                // Any Exception from setup is logged through Timber and not rethrown, so a failed
                // init is silent to the caller apart from the log.
                Timber.e(e);
            }
        }
    }

    // ==================== custom map ====================

    public void setCustomMap(Map<String, Object> mapData) {
        // A null map leaves the current custom entries untouched. A non-null map replaces them
        // wholesale: clear then putAll. For example, setting {a=1} and then {b=2} leaves only b,
        // and an empty map removes every entry. This works whether or not init has run.
        if (mapData != null) {
            DeviceUtil.customMap.clear();
            DeviceUtil.customMap.putAll(mapData);
        }
    }

    // ==================== personalized ====================

    public void setPersonalizedState(boolean enabled) {
        // Passes the flag straight through and does not check initialized, so it can be called
        // before or after init.
        AdPersonalizedManager.updateAdPersonalizedConfig(enabled);
    }

    // ==================== private ====================

    private YdParamConfig createDefaultConfig() {
        // Calls no builder setters, so every option takes whatever default YdParamConfig.Builder
        // defines.
        return new YdParamConfig.Builder().build();
    }

    /**
     * Looks up classes with Class.forName, which either returns the class or throws
     * ClassNotFoundException, so a missing class lands in the matching catch block. Each ad source
     * is probed in turn, and each adapter has its own try. As a result, one adapter that is
     * missing or fails to load does not stop the others or the later sources.
     */
    private void registerAdapterClass(AdViewAdRegistry adViewAdRegistry, Context context) {
        // 检测并使用快手平台
        try {
            // The KS group starts only if KsAdSDK can be loaded. Otherwise the outer catch logs at
            // debug level and none of the KS adapters are registered.
            if (Class.forName("com.kwad.sdk.api.KsAdSDK") != null) {
                try {
                    if (Class.forName("com.yd.saas.ks.KSVideoAdapter") != null) {
                        // Each adapter's static load receives the same registry instance, the
                        // singleton obtained in initActual.
                        KSVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                    Timber.d("KS Not Found com.yd.ks.KSVideoAdapter: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.ks.KSTemplateAdapter") != null) {
                        KSTemplateAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                    Timber.d("KS Not Found com.yd.ks.KSTemplateAdapter: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.ks.KSNativeAdapter") != null) {
                        KSNativeAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                    Timber.d("KS Not Found com.yd.ks.KSNativeAdapter: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.ks.KSSpreadAdapter") != null) {
                        KSSpreadAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                    Timber.d("KS Not Found com.yd.ks.KSNativeAdapter: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.ks.KSInterstitialAdapter") != null) {
                        KSInterstitialAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                    Timber.d("KS Not Found com.yd.ks.KSInterstitialAdapter: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.ks.KSFullVideoAdapter") != null) {
                        KSFullVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                    Timber.d("KS Not Found com.yd.ks.KSFullVideoAdapter: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.ks.KSDrawVideoAdapter") != null) {
                        KSDrawVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                    Timber.d("KS Not Found com.yd.ks.KSFullVideoAdapter: %s", exception.getMessage());
                }
            }
        } catch (Exception exception) {
            Timber.d("KS Not Found com.kwad.sdk.api.KsAdSDK: %s", exception.getMessage());
        }
        // 检测并使用广点通平台
        try {
            // The Gdt group is gated on SplashAD. Unlike the other groups, all its catch blocks
            // are empty, so a missing Gdt class or a failing load leaves no log entry.
            if (Class.forName("com.qq.e.ads.splash.SplashAD") != null) {
                try {
                    if (Class.forName("com.yd.saas.gdt.GdtSpreadAdapter") != null) {
                        GdtSpreadAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                }
                try {
                    if (Class.forName("com.yd.saas.gdt.GdtBannerAdapter") != null) {
                        GdtBannerAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                }
                try {
                    if (Class.forName("com.yd.saas.gdt.GdtNativeAdapter") != null) {
                        GdtNativeAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                }
                try {
                    if (Class.forName("com.yd.saas.gdt.GdtInterstitialAdapter") != null) {
                        GdtInterstitialAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                }
                try {
                    if (Class.forName("com.yd.saas.gdt.GdtTemplateAdapter") != null) {
                        GdtTemplateAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                }
                try {
                    if (Class.forName("com.yd.saas.gdt.GdtVideoAdapter") != null) {
                        GdtVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                }
                try {
                    if (Class.forName("com.yd.saas.gdt.GdtFullVideoAdapter") != null) {
                        GdtFullVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                }
                try {
                    if (Class.forName("com.yd.saas.gdt.GdtDrawVideoAdapter") != null) {
                        GdtDrawVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception exception) {
                }
            }
        } catch (Exception exception) {
        }
        // 检测并使用穿山甲平台
        try {
            // The Tt group is gated on TTAdNative. When that class is absent the outer catch logs
            // the exception at error level, and no Tt setup happens.
            if (Class.forName("com.bytedance.sdk.openadsdk.TTAdNative") != null) {
                try {
                    if (Class.forName("com.yd.saas.tt.config.TTAdManagerHolder") != null) {
                        // The Tt manager is initialized with the context and an empty string
                        // before any Tt adapter is loaded. If this step fails, the failure is
                        // logged and the adapters below are still attempted.
                        TTAdManagerHolder.newInstance().init(context, "");
                    } else {
                        Timber.e("TTAdManagerHolder is null");
                    }
                } catch (Exception exception) {
                    Timber.e(exception, "TTAdManager init fail: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.tt.TtSpreadAdapter") != null) {
                        // Each Tt adapter failure is logged at error level with its stack trace
                        // and its own message, so missing pieces can be told apart in the log.
                        TtSpreadAdapter.load(adViewAdRegistry);
                    } else {
                        Timber.e("TtSpreadAdapter is null");
                    }
                } catch (Exception exception) {
                    Timber.e(exception, "TtSpreadAdapter is Exception: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.tt.TtBannerAdapter") != null) {
                        TtBannerAdapter.load(adViewAdRegistry);
                    } else {
                        Timber.e("TtBannerAdapter is null");
                    }
                } catch (Exception exception) {
                    Timber.e(exception, "TtBannerAdapter is Exception: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.tt.TtNativeAdapter") != null) {
                        TtNativeAdapter.load(adViewAdRegistry);
                    } else {
                        Timber.e("TtNativeAdapter is null");
                    }
                } catch (Exception exception) {
                    Timber.e(exception, "TtNativeAdapter is Exception: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.tt.TtTemplateAdapter") != null) {
                        TtTemplateAdapter.load(adViewAdRegistry);
                    } else {
                        Timber.e("TtTemplateAdapter is null");
                    }
                } catch (Exception exception) {
                    Timber.e(exception, "TtTemplateAdapter is Exception: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.tt.TtInterstitialAdapter") != null) {
                        TtInterstitialAdapter.load(adViewAdRegistry);
                    } else {
                        Timber.e("TtInterstitialAdapter is null");
                    }
                } catch (Exception exception) {
                    Timber.e(exception, "TtInterstitialAdapter is Exception: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.tt.TtVideoAdapter") != null) {
                        TtVideoAdapter.load(adViewAdRegistry);
                    } else {
                        Timber.e("TtVideoAdapter is null");
                    }
                } catch (Exception exception) {
                    Timber.e(exception, "TtVideoAdapter is Exception: %s", exception.getMessage());
                }
                try {
                    if (Class.forName("com.yd.saas.tt.TtFullVideoAdapter") != null) {
                        TtFullVideoAdapter.load(adViewAdRegistry);
                    } else {
                        Timber.e("TtFullVideoAdapter is null");
                    }
                } catch (Exception exception) {
                    Timber.e(exception, "TtFullVideoAdapter is Exception: %s", exception.getMessage());
                }
            } else {
                Timber.d("TTAdNative is null ");
            }
        } catch (Exception exception) {
            Timber.e(exception, "TTAdNative is Exception: %s", exception.getMessage());
        }
        // 检测并使用百度平台
        try {
            // The Bd group has no SDK gate class. Each Bd adapter is probed directly, so whether
            // the adapter class can be loaded is all that decides registration. The surrounding
            // try only guards the inner blocks, which already catch their own exceptions.
            try {
                if (Class.forName("com.yd.saas.bd.BdSpreadAdapter") != null) {
                    BdSpreadAdapter.load(adViewAdRegistry);
                }
            } catch (Exception exception) {
                Timber.e(exception, "BdSpreadAdapter is Exception: %s", exception.getMessage());
            }
            // 百度SDK 出错做处理
            try {
                if (Class.forName("com.yd.saas.bd.BdInterstitialAdapter") != null) {
                    BdInterstitialAdapter.load(adViewAdRegistry);
                }
            } catch (Exception exception) {
                Timber.e(exception, "BdInterstitialAdapter is Exception: %s", exception.getMessage());
            }
            try {
                if (Class.forName("com.yd.saas.bd.BdNativeAdapter") != null) {
                    BdNativeAdapter.load(adViewAdRegistry);
                }
            } catch (Exception exception) {
                Timber.e(exception, "BdNativeAdapter is Exception: %s", exception.getMessage());
            }
            try {
                if (Class.forName("com.yd.saas.bd.BdTemplateAdapter") != null) {
                    BdTemplateAdapter.load(adViewAdRegistry);
                }
            } catch (Exception exception) {
                Timber.e(exception, "BdTemplateAdapter is Exception: %s", exception.getMessage());
            }
            try {
                if (Class.forName("com.yd.saas.bd.BdVideoAdapter") != null) {
                    BdVideoAdapter.load(adViewAdRegistry);
                }
            } catch (Exception exception) {
                Timber.e(exception, "BdVideoAdapter is Exception: %s", exception.getMessage());
            }
            try {
                if (Class.forName("com.yd.saas.bd.BdBannerAdapter") != null) {
                    BdBannerAdapter.load(adViewAdRegistry);
                }
            } catch (Exception exception) {
                Timber.e(exception, "BdBannerAdapter is Exception: %s", exception.getMessage());
            }
            try {
                if (Class.forName("com.yd.saas.bd.BdFullVideoAdapter") != null) {
                    BdFullVideoAdapter.load(adViewAdRegistry);
                }
            } catch (Exception exception) {
                Timber.e(exception, "BdFullVideoAdapter is Exception: %s", exception.getMessage());
            }
        } catch (Exception exception) {
            Timber.e(exception, "Baidu MobAds is Exception: %s", exception.getMessage());
        }
        // 检测并使用S2S流量支持
        try {
            // The S2S adapters are not gated on any outside SDK class. Each is probed on its own,
            // and failures are ignored without logging.
            if (Class.forName("com.yd.saas.s2s.S2SSplashAdapter") != null) {
                S2SSplashAdapter.load(adViewAdRegistry);
            }
        } catch (Exception exception) {
        }
        try {
            if (Class.forName("com.yd.saas.s2s.S2SBannerAdapter") != null) {
                S2SBannerAdapter.load(adViewAdRegistry);
            }
        } catch (Exception exception) {
        }
        try {
            if (Class.forName("com.yd.saas.s2s.S2SInterstitialAdapter") != null) {
                S2SInterstitialAdapter.load(adViewAdRegistry);
            }
        } catch (Exception exception) {
        }
        try {
            if (Class.forName("com.yd.saas.s2s.S2SNativeAdapter") != null) {
                S2SNativeAdapter.load(adViewAdRegistry);
            }
        } catch (Exception exception) {
        }
        try {
            if (Class.forName("com.yd.saas.s2s.S2SRewardVideoAdapter") != null) {
                S2SRewardVideoAdapter.load(adViewAdRegistry);
            }
        } catch (Exception exception) {
        }
        try {
            if (Class.forName("com.yd.saas.s2s.S2SSplashAdapter") != null) {
                S2SSplashAdapter.load(adViewAdRegistry);
            }
        } catch (Exception exception) {
        }
        try {
            if (Class.forName("com.yd.saas.s2s.S2STemplateAdapter") != null) {
                S2STemplateAdapter.load(adViewAdRegistry);
            }
        } catch (Exception exception) {
        }
        /**
         * AdHub 支持
         */
        try {
            // The Adhub group is gated on the BeiZis class. Each adapter failure is logged through
            // Timber, and a missing gate class is logged once by the outer catch.
            if (Class.forName("com.beizi.fusion.BeiZis") != null) {
                try {
                    if (Class.forName("com.yd.saas.adhub.AdhubSpreadAdapter") != null) {
                        AdhubSpreadAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                try {
                    if (Class.forName("com.yd.saas.adhub.AdhubBannerAdapter") != null) {
                        AdhubBannerAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                try {
                    if (Class.forName("com.yd.saas.adhub.AdhubTemplateAdapter") != null) {
                        AdhubTemplateAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                try {
                    if (Class.forName("com.yd.saas.adhub.AdhubVideoAdapter") != null) {
                        AdhubVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                try {
                    if (Class.forName("com.yd.saas.adhub.AdhubFullVideoAdapter") != null) {
                        AdhubFullVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                try {
                    if (Class.forName("com.yd.saas.adhub.AdhubInterstitialAdapter") != null) {
                        AdhubInterstitialAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }

            }
        } catch (Exception e) {
            Timber.e(e, "AdHub is Exception: %s", e.getMessage());
        }

    }

    /**
     * The order matters here. The DeviceUtil fields are assigned before ConfigLib, OaidUtils,
     * adapter registration and the init report run, so all of those steps start after the ids and
     * switches are in place. Any exception escapes to the six-argument init, which leaves
     * initialized false.
     */
    private void initActual(Context context, String appId, String channelId, String subChannel, YdParamConfig config, boolean enableDebug) {
        // TextUtils.isEmpty is true for both null and "", so a null channel, sub-channel or app id
        // is stored as "" and these three fields never receive null from this method.
        DeviceUtil.channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        DeviceUtil.subChannel = TextUtils.isEmpty(subChannel) ? "" : subChannel;
        DeviceUtil.appId = TextUtils.isEmpty(appId) ? "" : appId;

        // Privacy switches are copied from the config one-to-one. With a default-built config they
        // take the YdParamConfig.Builder defaults.
        DeviceUtil.isCanUseAndroid = config.isCanUseAndroid();
        DeviceUtil.isCanUseIMEI = config.isCanUseIMEI();
        DeviceUtil.isCanUseMac = config.isCanUseMac();
        DeviceUtil.isCanUseIMSI = config.isCanUseIMSI();
        DeviceUtil.isCanUseLocation = config.isCanUseLocation();
        // Per-source initialization switches are copied from the config as well. This method only
        // stores them and does not read them itself.
        DeviceUtil.isInitializeGDT = config.isInitializeGDT();
        DeviceUtil.isInitializeKS = config.isInitializeKS();
        DeviceUtil.isInitializeBD = config.isInitializeBD();
        DeviceUtil.isInitializeCSJ = config.isInitializeCSJ();
        DeviceUtil.isInitializeQTT = config.isInitializeQTT();

        // A custom IMEI is applied only when it is non-empty, and it also sets isGetImei. When it
        // is null or "", both DeviceUtil.deviceImei and isGetImei keep whatever values they
        // already had.
        if (!TextUtils.isEmpty(config.getCustomIMEI())) {
            DeviceUtil.deviceImei = config.getCustomIMEI();
            DeviceUtil.isGetImei = true;
        }

        // Same rule for Android ID: a non-empty custom value is stored and marked as obtained, and
        // an empty one leaves the existing state alone.
        if (!TextUtils.isEmpty(config.getCustomAndroidId())) {
            DeviceUtil.deviceAndroidID = config.getCustomAndroidId();
            DeviceUtil.isGetAndroidID = true;
        }

        // Same rule for the MAC address: only a non-empty custom value is stored, and isGetMac is
        // set along with it.
        if (!TextUtils.isEmpty(config.getCustomMac())) {
            DeviceUtil.deviceMac = config.getCustomMac();
            DeviceUtil.isGetMac = true;
        }

        // A custom base URL replaces the SDK server's; an empty one keeps it.
        MediaUrlUtils.setBaseUrl(config.getCustomBaseUrl());

        // ConfigLib receives the context only after the ids, switches and base URL above have been
        // set.
        ConfigLib.getInstance().initConfig(context);

        // OAID setup runs after ConfigLib and before any adapter is registered.
        OaidUtils.init(context);

        // Adapters register into this one shared registry rather than one owned by this object.
        AdViewAdRegistry adViewAdRegistry = AdViewAdRegistry.getInstance();

        // Runs last among the setup steps, so the KS, Gdt, Tt, Bd, S2S and Adhub groups are probed
        // only after the device fields and libraries above are ready. Failures inside it are
        // caught per class and do not reach init.
        registerAdapterClass(adViewAdRegistry, context);

        // The init report is reached only if every earlier step returned without throwing. Right
        // after it, the caller sets initialized to true.
        ReportHelper.getInstance().reportSDKInit();
    }
}
