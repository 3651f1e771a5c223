/*
 * Keeps a process-wide cache of the best location fix and the last location error. fetchLocation
 * answers with a two-element array holding a Location or null and a NativeErrorCode or null. At
 * most once per 30 seconds it registers both listeners with the GPS and network providers. The
 * listeners replace the cached fix only when CommonUtils.isBetterLocation prefers the new one, and
 * they record disabled providers as errors. Each call picks the best of the providers' last known
 * fixes and the cache, may round the coordinates, and schedules removal of both listeners 220 ms
 * later.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeErrorCode;

import java.math.BigDecimal;

/**
 * Location helper internal class
 */
public class LocationHelper {
    public static Location lastLocation;
    /**
     * Starts at 0, so the first call always counts as a refresh.
     */
    public static long lastRequestTime;
    /**
     * Kept across calls and returned with an empty result; a fetch that yields a usable fix sets
     * it to null.
     */
    public static NativeErrorCode lastError = NativeErrorCode.LOCATION_UNSPECIFIED;

    /**
     * Both listeners share the same logic and differ only in the provider they are registered
     * with.
     */
    public static final LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (CommonUtils.isBetterLocation(location, getLastLocation())) {
                setLastLocation(location);
            }
        }

        @Override
        public void onProviderDisabled(String arg0) {
            setLastError(NativeErrorCode.LOCATION_PROVIDER_DISABLED);
        }

        @Override
        public void onProviderEnabled(String arg0) {
            // ignore
        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
            // ignore
        }
    };

    public static final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            if (CommonUtils.isBetterLocation(location, getLastLocation())) {
                setLastLocation(location);
            }
        }

        @Override
        public void onProviderDisabled(String arg0) {
            setLastError(NativeErrorCode.LOCATION_PROVIDER_DISABLED);
        }

        @Override
        public void onProviderEnabled(String arg0) {
            // ignore
        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
            // ignore
        }
    };

    public static Location getLastLocation() {
        return lastLocation;
    }

    public static Location setLastLocation(final Location location) {
        lastLocation = location;
        return lastLocation;
    }

    @SuppressWarnings("UnusedReturnValue")
    public static NativeErrorCode setLastError(NativeErrorCode lastError) {
        LocationHelper.lastError = lastError;
        return LocationHelper.lastError;
    }

    /**
     * Returns the best location known to the gps and network providers, or the cached one if it is better.
     *
     * @param context  context
     * @param precision 位数
     * @param logMode 定位模式
     * @return location and error code
     */
    public static Object[] fetchLocation(final Context context, int precision, LogSettings.LogMode logMode) {
        // With logging disabled, no provider is queried and the timestamp is not updated; only the
        // last error comes back.
        if (logMode == LogSettings.LogMode.DISABLED) {
            return new Object[]{null, lastError};
        }

        final long thisRequestTime = System.currentTimeMillis();
        // Don't request location too often.
        boolean refresh = (thisRequestTime - lastRequestTime) >= 30 * 1000;

        // lastRequestTime moves only on a refresh, so the window counts from the last
        // registration: calls 25 s and 31 s after a refresh first only read last known fixes, then
        // register again.
        if (refresh) {
            lastRequestTime = thisRequestTime;
        }

        if (NetworkUtils.hasLocationPermission(context)) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            Location gpsLocation = null;
            Location networkLocation = null;

            try {
                // Updates are requested at most every 100 ms or 1 m of movement, and
                // getLastKnownLocation can still return null for a provider with no fix yet.
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (refresh) {
                        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, gpsListener);
                    }
                    gpsLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            } catch (SecurityException e) {
                YouDaoLog.d("Failed to retrieve GPS location: access appears to be disabled.");
                setLastError(NativeErrorCode.LOCATION_PERMISSION_NEEDED);
            } catch (IllegalArgumentException e) {
                YouDaoLog.d("Failed to retrieve GPS location: device has no GPS provider.");
                setLastError(NativeErrorCode.LOCATION_PROVIDER_DISABLED);
            } catch (Exception e) {
                YouDaoLog.d("Failed to retrieve GPS location exception = " + e.getMessage());
                setLastError(NativeErrorCode.LOCATION_UNSPECIFIED);
            }

            // Each provider has its own try block, so a GPS failure does not stop the network
            // lookup; either failure only sets lastError.
            try {
                if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    if (refresh) {
                        //noinspection SpellCheckingInspection
                        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 1, networkListener);
                    }
                    networkLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (SecurityException e) {
                YouDaoLog.d("Failed to retrieve network location: access appears to be disabled.");
                setLastError(NativeErrorCode.LOCATION_PERMISSION_NEEDED);
            } catch (IllegalArgumentException e) {
                YouDaoLog.d("Failed to retrieve network location: device has no network provider.");
                setLastError(NativeErrorCode.LOCATION_PROVIDER_DISABLED);
            } catch (Exception e) {
                YouDaoLog.d("Failed to retrieve network location exception = " + e.getMessage());
                setLastError(NativeErrorCode.LOCATION_UNSPECIFIED);
            }

            //GPS + NETWORK
            if (gpsLocation != null || networkLocation != null) {
                if (gpsLocation != null && networkLocation != null) {
                    if (!CommonUtils.isBetterLocation(networkLocation, gpsLocation)) {
                        networkLocation = gpsLocation;
                    }
                } else if (gpsLocation != null) {
                    networkLocation = gpsLocation;
                }
            }
            // The cached fix replaces the provider result when isBetterLocation ranks it higher.
            if (CommonUtils.isBetterLocation(lastLocation, networkLocation)) {
                networkLocation = lastLocation;
            }

            // Example with precision 3: latitude 39.90875 rounds to 39.909, while the tie 39.9085
            // rounds down to 39.908. The Location is changed in place, so when it is the cached
            // lastLocation the cache itself is rounded.
            if (logMode == LogSettings.LogMode.TRUNCATED && networkLocation != null) {
                BigDecimal bigDecimal1 = BigDecimal.valueOf(networkLocation.getLatitude());
                BigDecimal setScale1 = bigDecimal1.setScale(precision, BigDecimal.ROUND_HALF_DOWN);
                double newLatitude = setScale1.doubleValue();
                networkLocation.setLatitude(newLatitude);
                BigDecimal bigDecimal = BigDecimal.valueOf(networkLocation.getLongitude());
                BigDecimal setScale = bigDecimal.setScale(precision, BigDecimal.ROUND_HALF_DOWN);
                double newLongitude = setScale.doubleValue();
                networkLocation.setLongitude(newLongitude);
            }

            // new Handler() binds to the calling thread's Looper, so fetchLocation must run on a
            // thread that has one. Removal is scheduled on every call, refresh or not, and is
            // skipped if permission was withdrawn in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtils.hasLocationPermission(context)) {
                        return;
                    }
                    try {
                        lm.removeUpdates(networkListener);
                    } catch (SecurityException e) {
                        YouDaoLog.d("Failed to removeUpdate networklocationListener: access appears " +
                                "to be disabled."
                        );
                    }
                    try {
                        lm.removeUpdates(gpsListener);
                    } catch (SecurityException e) {
                        YouDaoLog.d("Failed to removeUpdate gpslocationListener: access appears to " +
                                "be disabled."
                        );
                    }
                }
            }, 220);

            Object[] result = new Object[2];
            if (networkLocation != null) {
                // A fix whose latitude and altitude are both 0.0 is returned as no location with
                // the previous error, while any other fix clears lastError.
                if (networkLocation.getLatitude() != 0.0 || networkLocation.getAltitude() != 0.0) {
                    lastError = null;
                    result[0] = networkLocation;
                    result[1] = lastError;
                } else {
                    result[0] = null;
                    result[1] = lastError;
                }
            } else {
                result[0] = null;
                result[1] = lastError;
            }
            return result;
        } else {
            // Without location permission, the error is stored and returned with no location.
            return new Object[]{null, lastError = NativeErrorCode.LOCATION_PERMISSION_NEEDED};
        }
    }
}
