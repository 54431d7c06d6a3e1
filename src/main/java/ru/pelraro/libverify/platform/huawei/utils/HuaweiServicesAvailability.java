/*
 * Reports whether Huawei Mobile Services are usable on the device. It asks HuaweiApiAvailability
 * for a status code, logs the code's readable name and returns true only for code 0.
 */
package ru.pelraro.libverify.platform.huawei.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.api.CommonStatusCodes;

import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class HuaweiServicesAvailability {

    public static boolean isAvailable(@NonNull Context context) {
        final ILog log = HuaweiCoreService.getLog();

        boolean available;
        try {
            int apiAvailability = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
            log.d("HuaweiUtils", String.format("play services api availability: %s", CommonStatusCodes.getStatusCodeString(apiAvailability)));
            // 0 means the services are available
            available = apiAvailability == 0;
        } catch (Throwable t) {
            // Any Throwable from the query, Errors included, counts as unavailable rather than
            // propagating.
            available = false;
        }
        return available;
    }
}
