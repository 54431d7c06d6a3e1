package ru.pelraro.network;

import androidx.annotation.StringRes;

/**
 * Where a host provider reads its defaults (string resources) and its overrides (preferences).
 */
public interface HostProviderWrapper {

    String getResourceString(@StringRes int resId);

    /**
     * The default scheme that the annotation names, by resource id or by "type/name".
     */
    String getScheme(HostProviderAnnotation annotation);

    /**
     * The default host that the annotation names, by resource id or by "type/name".
     */
    String getHost(HostProviderAnnotation annotation);

    /**
     * The preference value under the key, or the default where none is saved.
     */
    String getString(String preferenceKey, String defaultValue);
}
