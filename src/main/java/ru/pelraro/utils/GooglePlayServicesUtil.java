package ru.pelraro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ru.pelraro.utils.safeutils.PackageManagerUtil;

/**
 * Whether Google Play services can be used on this device, and which version it has.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * The installed version name, empty when Play services is not installed.
     */
    public static String getServicesVersion(Context context) {
        PackageInfo info = PackageManagerUtil.from(context)
                .getPackageInfo(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, 0)
                .withDefault(null)
                .getResult();
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
