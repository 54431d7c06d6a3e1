package ru.pelraro.utils;

import android.content.Context;

import com.huawei.hms.api.HuaweiApiAvailability;

/**
 * Whether Huawei Mobile Services can be used on this device.
 */
public final class HuaweiServicesUtil {

    private HuaweiServicesUtil() {
    }

    /**
     * True only when HMS reports itself available (status 0); any failure of the check counts as
     * unavailable.
     */
    public static boolean isHuaweiServicesAvailable(Context context) {
        try {
            return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
