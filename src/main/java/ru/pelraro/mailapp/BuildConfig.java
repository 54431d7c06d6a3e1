package ru.pelraro.mailapp;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.push.PushType;

/**
 * A class to provide APP related configuration
 */
public final class BuildConfig {

    public static final boolean IS_DEBUG = false;
    public static final Authenticator.ValidAccountTypes ACCOUNT_TYPE = Authenticator.ValidAccountTypes.getEnumByValue("com.my.mail");
    public static final boolean ENABLE_PUSH = true;
    public static final boolean ENABLE_ANALYTICS = true;
    public static final boolean ENABLE_TEST_MODE = false;
    public static final Boolean DEFAULT_NOTIFICATIONS = Boolean.FALSE;
    public static final int PUSH_CHANNEL_COUNT = Integer.parseInt("10");
    public static final PushType PUSH_TYPE = PushType.GCM;
    public static final boolean ENABLE_OAUTH = true;
    public static final String BUILD_TYPE = "release";
    public static final boolean MY_TRACKER_ENABLED = true;
    // Release logging: the last lines in memory and rotated files, nothing to adb, constraint
    // violations logged rather than fatal.
    public static final boolean LOG_TO_ADB = false;
    public static final boolean LOG_TO_FILE = true;
    public static final boolean LOG_TO_MEMORY = true;
    public static final boolean FATAL_LOG_CONSTRAINTS = false;

}
