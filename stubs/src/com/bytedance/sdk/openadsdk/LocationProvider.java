// Stand-in for the Pangle (CSJ) ad SDK (not served by any registry): only the members the ad adapters call.
package com.bytedance.sdk.openadsdk;

public class LocationProvider {
}
