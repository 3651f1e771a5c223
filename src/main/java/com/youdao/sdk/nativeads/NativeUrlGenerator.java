/*
 * Builds the encrypted ad request URL for native ads. generateUrlString targets the
 * /gorgon/request.s path. generateOriginalUrlString starts the URL, then setAllParams adds the
 * base request parameters, the configured adnet value and battery, ROM, RAM and SD card readings,
 * and finally the whole string is encrypted. The steps must run in that order, because parameters
 * are appended to the URL being built.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.other.BaseAdRequest;
import com.youdao.sdk.other.ClientMetadata;

public class NativeUrlGenerator extends BaseAdRequest {

    /**
     * Read once from the global options when this generator is created, so later option changes do
     * not affect this instance.
     */
    private String adnet = YouDaoAd.getYouDaoOptions().getAdnet();

    public NativeUrlGenerator(final Context context) {
        super(context);
    }

    private void setAdNet() {
        addParam("adnet", adnet);
    }

    public String generateOriginalUrlString(String host, String urlPath) {
        initUrlString(host, urlPath);
        setAllParams();
        String url = getFinalUrlString();
        return encrypt(url);
    }

    @Override
    public String generateUrlString(String host) {
        return generateOriginalUrlString(host, "/gorgon/request.s");
    }

    @Override
    public void setAllParams() {
        super.setAllParams();

        setAdNet();

        // A failure while reading device metadata is logged and skips the remaining device
        // parameters, but the base parameters and adnet already added are kept.
        try {
            ClientMetadata mClientMetadata = ClientMetadata.getInstance(mContext);
            addParam("bat_plu", String.valueOf(mClientMetadata.getBatteryHelper().getBatteryPlu()));
            addParam("bat_lev", String.valueOf(mClientMetadata.getBatteryHelper().getBatteryLevel()));
            addParam("bat_sca", String.valueOf(mClientMetadata.getBatteryHelper().getBatteryScale()));
            addParam("bat_hel", String.valueOf(mClientMetadata.getBatteryHelper().getBatteryHealth()));
            addParam("bat_pre", Boolean.toString(mClientMetadata.getBatteryHelper().isBatterypresent()));
            addParam("bat_sta", String.valueOf(mClientMetadata.getBatteryHelper().getBatteryStaus()));
            addParam("bat_tec", mClientMetadata.getBatteryHelper().getBatterytechnology());
            addParam("bat_vol", String.valueOf(mClientMetadata.getBatteryHelper().getBatteryvol()));
            addParam("bat_tem", String.valueOf(mClientMetadata.getBatteryHelper().getBatttemp()));

            // The ROM, RAM and SD card helpers are called again for each element read: RAM
            // supplies four positions, ROM and SD card two each.
            addParam("rom_t", mClientMetadata.getRom()[0]);
            addParam("rom_f", mClientMetadata.getRom()[1]);
            addParam("ram_t", mClientMetadata.getRam()[0]);
            addParam("ram_f", mClientMetadata.getRam()[1]);
            addParam("ram_thres", mClientMetadata.getRam()[2]);
            addParam("ram_low", mClientMetadata.getRam()[3]);
            addParam("sdc_t", mClientMetadata.getSdCard()[0]);
            addParam("sdc_f", mClientMetadata.getSdCard()[1]);

        } catch (Exception e) {
            YouDaoLog.e("", e);
        }
    }
}
