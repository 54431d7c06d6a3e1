/*
 * Reads the Huawei Mobile Services advertising id and its limit-ad-tracking setting into a
 * serializable value object. Each constructor call queries the services again, and each static
 * helper builds a fresh instance, so no result is cached between calls. getAdvertisingId and
 * isAdsEnabled pass their lookup through PackageManagerUtil as a handler with a null default. The
 * tracking flag is reported as the string "1" when tracking is allowed and as null otherwise.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.HuaweiServicesUtil;
import ru.pelraro.utils.safeutils.Handler;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class HuaweiAdvertisingInfo implements Serializable {

    private static final Log LOG = Log.getLog(HuaweiAdvertisingInfo.class);
    private static final long serialVersionUID = 3235091299829315672L;

    private String mAdvertisingId;
    private boolean mAdvertisingTrackingEnabled;

    HuaweiAdvertisingInfo(Context context) {
        super();
        // Without the services the fields keep their defaults: the id stays null and tracking
        // stays false, so every helper reports null.
        if (!HuaweiServicesUtil.isHuaweiServicesAvailable(context)) {
            return;
        }

        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                mAdvertisingId = info.getId();
                LOG.d("advertisingId = " + mAdvertisingId);
                // The service reports a limit flag, so it is inverted: a true limit flag stores
                // tracking as disabled.
                mAdvertisingTrackingEnabled = !info.isLimitAdTrackingEnabled();
                LOG.d("advertisingTrackingEnabled = " + mAdvertisingTrackingEnabled);
            } else {
                LOG.i("oaid is null");
            }
        } catch (IOException e) {
            // The fields are assigned only after a successful call, so on this exception they keep
            // their defaults, as in the unavailable case.
            LOG.e("getAdvertisingIdInfo IOException");
        }
    }

    public static String getAdvertisingTrackingFlag(Context context, PackageManager packageManager) {
        return buildTrackingFlag(context, packageManager);
    }

    private static String buildTrackingFlag(Context context, PackageManager packageManager) {
        final HuaweiAdvertisingInfo gpsAdvertisingInfo = new HuaweiAdvertisingInfo(context);
        // The packageManager argument is not used, and there is never a "0" result, only "1" or
        // null.
        return gpsAdvertisingInfo.isAdvertisingTrackingEnabled() ? "1" : null;
    }

    public static String getAdvertisingId(Context context) {
        // The handler ignores the PackageManager it receives and builds a new instance from the
        // captured context.
        return PackageManagerUtil.from(context).withHandler(new AdvertisingIdHandler(context)).withDefault(null).getResult();
    }

    public static String isAdsEnabled(Context context) {
        return PackageManagerUtil.from(context)
                .withHandler(new AdsEnabledHandler(context))
                .withDefault(null)
                .getResult();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HuaweiAdvertisingInfo)) return false;
        HuaweiAdvertisingInfo info = (HuaweiAdvertisingInfo) o;
        if (mAdvertisingTrackingEnabled != info.mAdvertisingTrackingEnabled) return false;
        return Objects.equals(mAdvertisingId, info.mAdvertisingId);
    }

    public String getAdvertisingId() {
        return mAdvertisingId;
    }


    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal instances get equal hashes; for example, a
        // null id with tracking on hashes to 1.
        int result = mAdvertisingId != null ? mAdvertisingId.hashCode() : 0;
        result = 31 * result + (mAdvertisingTrackingEnabled ? 1 : 0);
        return result;
    }

    public boolean isAdvertisingTrackingEnabled() {
        return mAdvertisingTrackingEnabled;
    }

    private static class AdvertisingIdHandler implements Handler<PackageManager, String> {

        private final Context context;

        AdvertisingIdHandler(Context context) {
            this.context = context;
        }

        @Override
        public String call(PackageManager args) {
            return new HuaweiAdvertisingInfo(context).getAdvertisingId();
        }
    }

    /**
     * "1" when the HMS advertising id may be used for tracking, null otherwise (as the Google one).
     */
    private static class AdsEnabledHandler implements Handler<PackageManager, String> {

        private final Context context;

        AdsEnabledHandler(Context context) {
            this.context = context;
        }

        @Override
        public String call(PackageManager args) {
            // Same encoding as buildTrackingFlag, reached through PackageManagerUtil with a null
            // default.
            return new HuaweiAdvertisingInfo(context).isAdvertisingTrackingEnabled() ? "1" : null;
        }
    }
}
