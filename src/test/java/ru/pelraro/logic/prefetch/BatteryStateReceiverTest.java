/*
 * Checks BatteryStateReceiver.getBatteryState against battery-changed intents built by changed,
 * which fixes the scale at 200, so a level reads as half its value in percent.
 */
package ru.pelraro.logic.prefetch;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An unplugged battery at 15 percent or less stops background prefetch; a charging one never does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryStateReceiverTest {

    private static Intent changed(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void lowOnlyWhenUnpluggedAtOrBelowFifteenPercent() {
        // At level 30 of scale 200 the battery is at exactly 15 percent and unplugged, so LOW. At
        // 32 of 200 it is 16 percent and already HIGH. At 10 of 200 it is 5 percent but plugged
        // into USB, so HIGH.
        assertEquals(BatteryStateReceiver.BatteryState.LOW, BatteryStateReceiver.getBatteryState(changed(30, 0)));
        assertEquals(BatteryStateReceiver.BatteryState.HIGH, BatteryStateReceiver.getBatteryState(changed(32, 0)));
        assertEquals(BatteryStateReceiver.BatteryState.HIGH,
                BatteryStateReceiver.getBatteryState(changed(10, BatteryManager.BATTERY_PLUGGED_USB)));
    }
}
