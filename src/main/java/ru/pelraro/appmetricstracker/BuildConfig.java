package ru.pelraro.appmetricstracker;

/** The build constants of the metrics tracker module, as the build would generate them: a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
