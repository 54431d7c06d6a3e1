/*
 * Implements the platform utilities on top of Huawei Mobile Services. The Google Play checks are
 * answered from HMS availability and from the installed HMS Core (com.huawei.hwid) version.
 * Receivers are switched on or off through PackageManager, and errors in every method are logged
 * or turned into false rather than thrown.
 */
package ru.pelraro.libverify.platform.huawei.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.core.IPlatformUtils;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class HuaweiPlatformUtils implements IPlatformUtils {
    /**
     * Lowest accepted HMS Core version, compared part by part from the left against the installed
     * versionName.
     */
    public static final int[] MIN_HWID_VERSION = {5, 0};

    /**
     * Despite its name, answers whether HMS itself is available.
     */
    @Override
    public boolean hasGooglePlayServices(@NonNull Context context) {
        return HuaweiServicesAvailability.isAvailable(context);
    }

    @Override
    public <T extends BroadcastReceiver> void disableReceiver(@NonNull Context context, @NonNull Class<T> receiverClass) {
        final ILog log = HuaweiCoreService.getLog();
        try {
            final ComponentName componentName = new ComponentName(context, receiverClass);
            // DONT_KILL_APP keeps the app process running while the component state changes;
            // failures are only logged.
            context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            log.v("HuaweiUtils", String.format("disabled receiver: %s", receiverClass.getName()));
        } catch (Throwable t) {
            log.e("HuaweiUtils", String.format("failed to disable receiver: %s", receiverClass.getName()), t);
        }
    }

    @Override
    public <T extends BroadcastReceiver> void enableReceiver(@NonNull Context context, @NonNull Class<T> receiverClass) {
        final ILog log = HuaweiCoreService.getLog();
        try {
            final ComponentName componentName = new ComponentName(context, receiverClass);
            context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            log.v("HuaweiUtils", String.format("enabled receiver: %s", receiverClass.getName()));
        } catch (Throwable t) {
            log.e("HuaweiUtils", String.format("failed to enable receiver: %s", receiverClass.getName()), t);
        }
    }

    @Override
    public boolean checkGooglePlayServicesNewer(@NonNull Context context) {
        final int[] minHwidVersion = MIN_HWID_VERSION;
        // A version check means nothing when HMS is reported unavailable, so it returns false at
        // once.
        if (!HuaweiServicesAvailability.isAvailable(context)) {
            return false;
        }
        try {
            final PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return false;
            }
            final String hwidVersionString = pm.getPackageInfo("com.huawei.hwid", 0).versionName;

            if (!TextUtils.isEmpty(hwidVersionString)) {
                String[] vParts = hwidVersionString.split("\\.");
                // A version with fewer parts than the minimum, such as "5", fails this test and
                // falls through to the final false.
                if (vParts.length >= minHwidVersion.length) {
                    // compare versions parts by parts
                    for (int vPartI = 0; vPartI < minHwidVersion.length; ++vPartI) {
                        int partValueInt = Integer.parseInt(vParts[vPartI]);
                        if (partValueInt > minHwidVersion[vPartI]) {
                            return true;
                        } else if (partValueInt < minHwidVersion[vPartI]) {
                            return false;
                        }
                    }
                    // version checks passed successfully
                    return true;
                }
            }
        } catch (Throwable t) {
            // A missing package, or a non-numeric part such as "0-beta" from "5.0-beta", throws
            // and is treated as not new enough.
            return false;
        }
        return false;
    }
}
