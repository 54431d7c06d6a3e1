/*
 * Reads the current resource Configuration for tablet, orientation, size class, narrow-screen and
 * night-mode checks, and looks at window flags, multi-window mode, the airplane setting and,
 * through NetworkUtils, connectivity. Nothing is cached: every check reads the values again on
 * each call, so the results follow configuration changes.
 */
package ru.pelraro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The device's screen, window and system state.
 */
public final class SystemUtils {

    /** Window size classes: below these widths and heights (in dp) a window is compact. */
    private static final int COMPACT_WIDTH_DP = 600;
    /**
     * A screenHeightDp of 411 is compact; 480 or more is not.
     */
    private static final int COMPACT_HEIGHT_DP = 480;
    /**
     * Compared against smallestScreenWidthDp, so a device keeps the same answer in both
     * orientations.
     */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;
    /**
     * A screenWidthDp of 320 is compact; one of 360 is not.
     */
    private static final int COMPACT_SCREEN_WIDTH_DP = 360;

    private SystemUtils() {
    }

    private static Configuration configuration(Context context) {
        return context.getResources().getConfiguration();
    }

    public static boolean isTablet(Context context) {
        return configuration(context).smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    public static boolean isLandscape(Context context) {
        return configuration(context).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return configuration(context).orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** A large or extra large screen. */
    public static boolean isBigDisplay(Context context) {
        // The mask keeps only the size bits of screenLayout, so other layout bits cannot change
        // the comparison with SIZE_LARGE.
        int size = configuration(context).screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isCompactWidth(Context context) {
        return configuration(context).screenWidthDp < COMPACT_WIDTH_DP;
    }

    public static boolean isCompactHeight(Context context) {
        return configuration(context).screenHeightDp < COMPACT_HEIGHT_DP;
    }

    /** A narrow phone screen. */
    public static boolean isCompactScreen(Context context) {
        return configuration(context).screenWidthDp < COMPACT_SCREEN_WIDTH_DP;
    }

    public static boolean isSystemDarkTheme(Context context) {
        return (configuration(context).uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The system gives the status bar no height. */
    public static boolean isStatusBarHidden(Context context) {
        Resources resources = context.getResources();
        // A lookup that finds no resource returns id 0, which counts as hidden, as does a height
        // of zero pixels.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 || resources.getDimensionPixelSize(id) == 0;
    }

    public static boolean isFullscreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** The context is an activity shown in split screen or picture in picture. */
    public static boolean isMultiWindow(Context context) {
        // The Nougat check runs before isInMultiWindowMode is called, because that method is not
        // there on older platforms; a context that is not an activity always gives false.
        return context instanceof Activity && SdkUtils.isAtLeastNougat() && ((Activity) context).isInMultiWindowMode();
    }

    public static boolean isAirplaneModeOn(Context context) {
        // If the setting is absent, it reads as 0, which counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
