/*
 * Takes a snapshot of the device and the app for the servers. The system, its version, the app's
 * version, language, country and time zone are read once in the constructor and kept in final
 * fields, so an existing instance does not see later locale or time-zone changes.
 * appendQueryParameters writes the snapshot into a URI builder and adds the vendor and model,
 * which it reads live from Build. The class is Serializable, so a snapshot can be stored or passed
 * as a serialized value.
 */
package ru.pelraro.deviceinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What the app tells the servers about the device it runs on: system, its version, the app's
 * version, the device's name, language, country and time zone. Taken once, when made.
 */
public class DeviceInfo implements Serializable {

    /**
     * Declared explicitly, so the serialized form's version does not depend on a hash computed
     * from the class.
     */
    private static final long serialVersionUID = 1L;

    private final String os;
    private final String osVersion;
    private final String appVersion;
    private final String language;
    private final String country;
    private final String timezone;

    public DeviceInfo(Context context) {
        os = "Android";
        osVersion = Build.VERSION.RELEASE;
        appVersion = readAppVersion(context);
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        country = locale.getCountry();
        timezone = TimeZone.getDefault().getID();
    }

    /**
     * Returns an empty string both when the package is not found and when versionName is null, so
     * appVersion is never null.
     */
    private static String readAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Read live rather than kept in the snapshot. For example, manufacturer "X" and model "Y" give
     * "X Y".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getTimezone() {
        return timezone;
    }

    public void appendQueryParameters(Uri.Builder builder) {
        // The order of the appends sets the order of the query. Vendor and model come from Build
        // at call time, not from the stored fields.
        builder.appendQueryParameter("os", os)
                .appendQueryParameter("os_version", osVersion)
                .appendQueryParameter("ver", appVersion)
                .appendQueryParameter("vendor", Build.MANUFACTURER)
                .appendQueryParameter("model", Build.MODEL)
                .appendQueryParameter("lang", language)
                .appendQueryParameter("country", country)
                .appendQueryParameter("timezone", timezone);
    }
}
