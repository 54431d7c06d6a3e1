package ru.pelraro.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class GooglePlayServicesUtil {

    private static final String SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return isGooglePlayServicesAvailable(context);
    }

    /**
     * The installed services' version name, or "none" when they are not installed.
     */
    public static String getServicesVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "none";
        }
    }
}
