package ru.pelraro.logic.prefetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Hears the battery broadcasts (register it for ACTION_BATTERY_LOW, ACTION_BATTERY_OKAY and
 * ACTION_BATTERY_CHANGED) and tells the subclass whether the battery is high enough for
 * background prefetch.
 */
public abstract class BatteryStateReceiver extends BroadcastReceiver {

    /**
     * The level, in percent, at or below which an unplugged battery counts as LOW; the same as
     * the system's default low-battery warning level.
     */
    private static final int LOW_LEVEL_PERCENT = 15;

    public enum BatteryState {
        HIGH,
        LOW
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            onBatteryStateChanged(BatteryState.LOW);
        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
            onBatteryStateChanged(BatteryState.HIGH);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            onBatteryStateChanged(getBatteryState(intent));
        }
    }

    protected abstract void onBatteryStateChanged(BatteryState batteryState);

    /**
     * A charging battery is HIGH whatever its level; an unplugged one is LOW at or below
     * LOW_LEVEL_PERCENT. A broadcast without a scale counts as HIGH.
     */
    static BatteryState getBatteryState(Intent batteryChanged) {
        int plugged = batteryChanged.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int level = batteryChanged.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryChanged.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (plugged != 0 || level < 0 || scale <= 0) {
            return BatteryState.HIGH;
        }
        return level * 100 / scale <= LOW_LEVEL_PERCENT ? BatteryState.LOW : BatteryState.HIGH;
    }
}
