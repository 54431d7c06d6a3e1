package ru.pelraro.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the Facebook app is installed on the device; Facebook ads are shown only with it while
 * auto sync is on.
 */
public class FacebookAppChecker {
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final Context context;

    public FacebookAppChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
