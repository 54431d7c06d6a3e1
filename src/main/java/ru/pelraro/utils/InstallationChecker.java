package ru.pelraro.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;

/**
 * Asks the package manager whether the apps and providers the app works with are on the device.
 */
public final class InstallationChecker {

    private static final String MARKET_PACKAGE = "com.android.vending";
    private static final String ALTERNATIVE_MARKET_PACKAGE = "ru.vk.store";
    private static final String VK_PACKAGE = "com.vkontakte.android";

    private InstallationChecker() {
    }

    /**
     * Whether the system address book (the contacts provider) is installed.
     */
    public static boolean isInstalled(Context context) {
        return context.getPackageManager().resolveContentProvider(ContactsContract.AUTHORITY, 0) != null;
    }

    /**
     * Whether the VK client app is installed.
     */
    public static boolean isPackageInstalled(Context context) {
        return isInstalled(context, VK_PACKAGE);
    }

    public static boolean isMarketInstalled(Context context) {
        return isInstalled(context, MARKET_PACKAGE);
    }

    public static boolean isAlternativeMarketInstalled(Context context) {
        return isInstalled(context, ALTERNATIVE_MARKET_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
