/*
 * Takes a single snapshot of battery readings. Registering the receiver listens for battery-change
 * broadcasts. The first broadcast received copies its extras into the public fields, and the
 * receiver then unregisters itself.
 */
package com.youdao.sdk.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class BatteryHelper {
    public int batteryPlu;
    public int batteryStaus;
    public int batteryHealth;
    public boolean batterypresent;
    public int batteryvol;
    public String batterytechnology;
    public int batteryLevel;
    public int batteryScale;
    public int batttemp;
    /**
     * Reads each extra with a fallback value that applies when the broadcast lacks it. It then
     * drops its own registration, so the fields change only on the first delivery after each
     * registerReceiver call.
     */
    public BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                batteryLevel = intent.getIntExtra("level", 0);
                batteryScale = intent.getIntExtra("scale", 0);
                batteryvol = intent.getIntExtra("voltage", 0);
                batttemp = intent.getIntExtra("temperature", 0);
                batteryStaus = intent.getIntExtra("status", 1);
                batteryHealth = intent.getIntExtra("health", 1);
                batterytechnology = intent.getStringExtra("technology");
                batterypresent = intent.getBooleanExtra("present", true);
                batteryPlu = intent.getIntExtra("plugged", 0);
                try {
                    // Unregistering can throw, for example when the receiver is no longer
                    // registered. The error is ignored so that the values already copied are kept.
                    context.unregisterReceiver(mBatInfoReceiver);
                } catch (Exception ignored) {

                }
            }
        }
    };

    /**
     * Call this before reading the fields. Until a broadcast arrives, they hold their Java
     * defaults of 0, false and null.
     */
    public void registerReceiver(Context context) {
        context.registerReceiver(mBatInfoReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }
}
