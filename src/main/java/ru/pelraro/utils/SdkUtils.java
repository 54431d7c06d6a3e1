package ru.pelraro.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * The platform versions the app's features depend on.
 */
public final class SdkUtils {

    private SdkUtils() {
    }

    private static boolean atLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isKitKatOrLater() {
        return atLeast(Build.VERSION_CODES.KITKAT);
    }

    public static boolean isAtLeastNougat() {
        return atLeast(Build.VERSION_CODES.N);
    }

    public static boolean isAtLeastOreo() {
        return atLeast(Build.VERSION_CODES.O);
    }

    public static boolean isAtLeastPie() {
        return atLeast(Build.VERSION_CODES.P);
    }

    public static boolean isAtLeastQ() {
        return atLeast(Build.VERSION_CODES.Q);
    }

    public static boolean isAndroid11OrHigher() {
        return atLeast(Build.VERSION_CODES.R);
    }

    public static boolean isAtLeastTiramisu() {
        return atLeast(Build.VERSION_CODES.TIRAMISU);
    }

    /** Android 10 gives each app its own view of shared storage. */
    public static boolean hasScopedStorage() {
        return isAtLeastQ();
    }

    /** Before scoped storage, files are addressed by their paths. */
    public static boolean useRawPathUris() {
        return !hasScopedStorage();
    }

    public static boolean supportsMediaStoreDownloads() {
        return isAtLeastQ();
    }

    /** With scoped storage the app writes its own files without the storage permission. */
    public static boolean isStoragePermissionUnneeded() {
        return hasScopedStorage();
    }

    /** ContentResolver.query with a Bundle of arguments. */
    public static boolean isImageBundleQuerySupported() {
        return isAtLeastOreo();
    }

    public static boolean isVideoBundleQuerySupported() {
        return isAtLeastOreo();
    }

    /** Since Android 10 the subscriber id is only for privileged apps. */
    public static boolean isSubscriberIdRestricted() {
        return isAtLeastQ();
    }

    /** The system-wide dark theme came with Android 10. */
    public static boolean isSystemNightModeSupported() {
        return isAtLeastQ();
    }

    public static boolean isHardwareLayerSupported() {
        return isAtLeastOreo();
    }

    public static boolean isApiSupported() {
        return isAtLeastNougat();
    }

    /** The notification settings screen of a single app. */
    public static boolean supportsAppNotificationSettings() {
        return isAtLeastOreo();
    }

    /** Platforms that trust the current root certificates without the app's own copies. */
    public static boolean hasModernTlsSupport() {
        return isAtLeastNougat();
    }

    /** Android 11 no longer lets an app start the install of a CA certificate. */
    public static boolean isCertificateInstallUnavailable() {
        return isAndroid11OrHigher();
    }

    public static boolean isLegacySdk() {
        return !isAtLeastQ();
    }

    /** File sizes are shown in powers of 1000 since Android 8. */
    public static boolean useDecimalSizeUnits() {
        return isAtLeastOreo();
    }

    /** Context.getDataDir. */
    public static boolean isDataDirSupported() {
        return isAtLeastNougat();
    }

    /** Keeps the window's content out of screenshots and the recent apps screen. */
    public static void setSecure(Activity activity, boolean secure) {
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }




}
