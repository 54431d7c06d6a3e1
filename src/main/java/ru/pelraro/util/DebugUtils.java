package ru.pelraro.util;

import ru.pelraro.mailapp.BuildConfig;

/**
 * Which kind of build runs: a debug build, or a test build that may use locally stored settings
 * (such as a stored ad configuration) in place of the server's.
 */
public final class DebugUtils {

    private DebugUtils() {
    }

    public static boolean isDebug() {
        return BuildConfig.IS_DEBUG;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isTestBuild() {
        return BuildConfig.ENABLE_TEST_MODE;
    }
}
