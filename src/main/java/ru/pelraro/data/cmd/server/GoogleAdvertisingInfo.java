package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import ru.pelraro.util.log.Log;

/**
 * The Google Play services advertising id and tracking flag, asked for on each call. Where the
 * service can't answer (no Play services, or a call from the main thread) there is no id and
 * tracking counts as off.
 */
public final class GoogleAdvertisingInfo {

    private static final Log LOG = Log.getLog(GoogleAdvertisingInfo.class);

    private GoogleAdvertisingInfo() {
    }

    private static AdvertisingIdClient.Info readInfo(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            LOG.i("Advertising id is not available: " + e);
            return null;
        }
    }

    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = readInfo(context);
        return info != null ? info.getId() : null;
    }

    /**
     * "1" when ads tracking is allowed, null otherwise, like HuaweiAdvertisingInfo's flag.
     */
    public static String isAdsEnabled(Context context) {
        AdvertisingIdClient.Info info = readInfo(context);
        return info != null && !info.isLimitAdTrackingEnabled() ? "1" : null;
    }
}
