/*
 * Takes a one-time snapshot of the device battery state. register attaches the inner receiver to
 * the battery-changed broadcast, which is sticky, so the current state is normally delivered soon
 * after registering. On that first matching broadcast the receiver copies every battery extra into
 * the fields and then unregisters itself, so later changes are not seen. Until then the getters
 * return the field defaults of 0, false and null. equals, hashCode and toString all cover every
 * field, including the receiver instance.
 */
package com.zaldenix.sdk.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 描述： 电池信息
 */
public class BatteryHelper {
    /**当前充电状态**/
    private int batteryPlugged;
    /**当前的电池状态**/
    private int batteryStaus;
    /**电池的健康信息**/
    private int batteryHealth;
    /**表示电池是否存在**/
    private boolean batterypresent;
    /**电池的电压**/
    private int batteryVoltage;
    /**电池的技术**/
    private String batterytechnology;
    /**电池当前的电量**/
    private int batteryLevel;
    /**电池的总电量**/
    private int batteryScale;
    /**电池的温度**/
    private int batttemp;
    /**信息接收器**/
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        // Runs on the main thread; only the battery-changed action updates state, and any other
        // action is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // A missing level or scale reads as 0, so callers working out a percentage as
                // level * 100 / scale, e.g. 45 * 100 / 100 = 45, must guard against a scale of 0.
                batteryLevel = intent.getIntExtra("level", 0);
                batteryScale = intent.getIntExtra("scale", 0);
                batteryVoltage = intent.getIntExtra("voltage", 0);
                // Voltage and temperature keep the raw units of the extras, millivolts and tenths
                // of a degree Celsius, so 312 means 31.2 °C.
                batttemp = intent.getIntExtra("temperature", 0);
                // Status and health fall back to the BatteryManager UNKNOWN constants rather than
                // 0.
                batteryStaus = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN);
                batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                        BatteryManager.BATTERY_HEALTH_UNKNOWN);
                batterytechnology = intent
                        .getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                // Presence defaults to true when the extra is absent, and a plug source of 0 means
                // the device is running on battery.
                batterypresent = intent
                        .getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
                batteryPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
                        0);
                // Unregistering makes this a single snapshot; the catch absorbs the exception
                // thrown when the receiver is no longer registered.
                try {
                    context.unregisterReceiver(mBatInfoReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Calling this again after a snapshot re-attaches the same receiver, which overwrites every
     * field on the next broadcast.
     */
    public void register(Context context) {
        context.registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    public int getBatteryPlugged() {
        return batteryPlugged;
    }

    public int getBatteryStaus() {
        return batteryStaus;
    }

    public int getBatteryHealth() {
        return batteryHealth;
    }

    public boolean isBatterypresent() {
        return batterypresent;
    }

    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public String getBatterytechnology() {
        return batterytechnology;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBatteryScale() {
        return batteryScale;
    }

    public int getBatttemp() {
        return batttemp;
    }

    public BroadcastReceiver getBatInfoReceiver() {
        return mBatInfoReceiver;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BatteryHelper)) return false;
        BatteryHelper other = (BatteryHelper) o;
        // A subclass that overrides canEqual can refuse equality with a plain BatteryHelper, which
        // keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        if (this.getBatteryPlugged() != other.getBatteryPlugged()) return false;
        if (this.getBatteryStaus() != other.getBatteryStaus()) return false;
        if (this.getBatteryHealth() != other.getBatteryHealth()) return false;
        if (this.isBatterypresent() != other.isBatterypresent()) return false;
        if (this.getBatteryVoltage() != other.getBatteryVoltage()) return false;
        final Object this$batterytechnology = this.getBatterytechnology();
        final Object other$batterytechnology = other.getBatterytechnology();
        if (this$batterytechnology == null ? other$batterytechnology != null : !this$batterytechnology.equals(other$batterytechnology))
            return false;
        if (this.getBatteryLevel() != other.getBatteryLevel()) return false;
        if (this.getBatteryScale() != other.getBatteryScale()) return false;
        if (this.getBatttemp() != other.getBatttemp()) return false;
        // Each helper builds its own receiver in the field initializer, and BroadcastReceiver uses
        // identity equality, so unless getBatInfoReceiver is overridden this fails for any two
        // distinct helpers.
        final Object this$mBatInfoReceiver = this.getBatInfoReceiver();
        final Object other$mBatInfoReceiver = other.getBatInfoReceiver();
        if (this$mBatInfoReceiver == null ? other$mBatInfoReceiver != null : !this$mBatInfoReceiver.equals(other$mBatInfoReceiver))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof BatteryHelper;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds one field, e.g. 1 * 59 + plugged 2
        // = 61. Booleans add 79 or 97 and nulls add 43, and overflow simply wraps.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getBatteryPlugged();
        result = result * PRIME + this.getBatteryStaus();
        result = result * PRIME + this.getBatteryHealth();
        result = result * PRIME + (this.isBatterypresent() ? 79 : 97);
        result = result * PRIME + this.getBatteryVoltage();
        final Object $batterytechnology = this.getBatterytechnology();
        result = result * PRIME + ($batterytechnology == null ? 43 : $batterytechnology.hashCode());
        result = result * PRIME + this.getBatteryLevel();
        result = result * PRIME + this.getBatteryScale();
        result = result * PRIME + this.getBatttemp();
        final Object $mBatInfoReceiver = this.getBatInfoReceiver();
        result = result * PRIME + ($mBatInfoReceiver == null ? 43 : $mBatInfoReceiver.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The plug source and voltage labels read batteryPlu and batteryvol, which do not match
        // the getter names.
        return "BatteryHelper(batteryPlu=" + this.getBatteryPlugged() + ", batteryStaus=" + this.getBatteryStaus() + ", batteryHealth=" + this.getBatteryHealth() + ", batterypresent=" + this.isBatterypresent() + ", batteryvol=" + this.getBatteryVoltage() + ", batterytechnology=" + this.getBatterytechnology() + ", batteryLevel=" + this.getBatteryLevel() + ", batteryScale=" + this.getBatteryScale() + ", batttemp=" + this.getBatttemp() + ", mBatInfoReceiver=" + this.getBatInfoReceiver() + ")";
    }
}
