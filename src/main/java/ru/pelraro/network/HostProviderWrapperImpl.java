package ru.pelraro.network;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Reads host defaults from the app's string resources and overrides from the default shared
 * preferences.
 */
public class HostProviderWrapperImpl implements HostProviderWrapper {

    private final Context context;

    public HostProviderWrapperImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getResourceString(int resId) {
        return context.getString(resId);
    }

    @Override
    public String getScheme(HostProviderAnnotation annotation) {
        return getString(annotation.defScheme(), annotation.defSchemeStrRes());
    }

    @Override
    public String getHost(HostProviderAnnotation annotation) {
        return getString(annotation.defHost(), annotation.defHostStrRes());
    }

    /**
     * A resource id wins; else "type/name" (e.g. "string/mail_api_default_host") is looked up in
     * this app's package; null where neither names a resource.
     */
    private String getString(int resId, String resName) {
        if (resId != 0) {
            return getResourceString(resId);
        }
        if (!TextUtils.isEmpty(resName)) {
            int id = context.getResources().getIdentifier(resName, null, context.getPackageName());
            if (id != 0) {
                return getResourceString(id);
            }
        }
        return null;
    }

    @Override
    public String getString(String preferenceKey, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(preferenceKey, defaultValue);
    }
}
