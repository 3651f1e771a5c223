// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: it reports the
// platform's last known fix (network, else GPS) once, or error code 12 when there is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // The option is stored but never read, so its interval and once-only settings have no
        // effect here, unlike the AMap SDK, which locates according to them.
        this.option = option;
    }

    public void startLocation() {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(last, last == null ? 12 : 0));
        }
    }

    /**
     * Empty in this stub, because startLocation reports a single result and registers for no
     * updates, while the AMap SDK stops its ongoing location requests here.
     */
    public void stopLocation() {
    }

    public void onDestroy() {
        listener = null;
    }
}
