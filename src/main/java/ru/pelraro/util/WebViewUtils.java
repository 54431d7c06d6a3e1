package ru.pelraro.util;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * What the device's WebView offers.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * False when the WebView is missing or broken (CookieManager then fails to start).
     */
    public static boolean isCookieManagerAvailable() {
        try {
            return CookieManager.getInstance() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The major version of the WebView package ("120.0.6099.43" gives 120), or the given default
     * when it cannot be told.
     */
    public static int getWebViewMajorVersion(int defaultVersion) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return defaultVersion;
        }
        try {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            if (info == null || info.versionName == null) {
                return defaultVersion;
            }
            String major = info.versionName.split("\\.")[0];
            return Integer.parseInt(major);
        } catch (RuntimeException e) {
            return defaultVersion;
        }
    }
}
