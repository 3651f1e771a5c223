/*
 * Lazily created singleton that passes the application context, once, to DeviceUtil, ResponseCall
 * and SPUtil. Call initConfig before using those helpers; repeated calls are ignored.
 */
package com.yd.saas.config;

import android.content.Context;

import com.yd.saas.config.http.ResponseCall;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.SPUtil;

public class ConfigLib {

    private static ConfigLib sInstance = null;
    private boolean mIsInitialized;

    public static synchronized ConfigLib getInstance() {
        if (null == sInstance) {
            synchronized (ConfigLib.class) {
                sInstance = new ConfigLib();
            }
        }
        return sInstance;
    }

    public void initConfig(Context context){
        // The flag is set before the setters run. A later call with another context does nothing,
        // and a setter that throws still leaves the instance marked initialized.
        if (!mIsInitialized){
            mIsInitialized = true;
            DeviceUtil.setContext(context.getApplicationContext());
            ResponseCall.setContext(context.getApplicationContext());
            SPUtil.getInstance().init(context.getApplicationContext());
        }
    }
}
