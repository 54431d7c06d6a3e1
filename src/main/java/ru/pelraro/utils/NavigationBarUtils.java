/*
 * Sets the navigation bar colour on a window, either given directly or taken from an activity,
 * whose overload only forwards the activity's window to the other.
 */
package ru.pelraro.utils;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.ColorInt;

public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    public static void setNavigationBarColor(Activity activity, @ColorInt int color) {
        setNavigationBarColor(activity.getWindow(), color);
    }

    public static void setNavigationBarColor(Window window, @ColorInt int color) {
        window.setNavigationBarColor(color);
    }
}
