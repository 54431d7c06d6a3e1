/*
 * Shows as its summary a URL built from two default SharedPreferences entries whose keys are
 * "ru.pelraro.preference_scheme_" and "ru.pelraro.preference_host_" followed by this preference's
 * key. A click on this preference removes both entries and calls notifyChanged so the summary is
 * read again.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

public class UrlResetPreference extends Preference {

    public UrlResetPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListeners();
    }

    public UrlResetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    public UrlResetPreference(Context context) {
        super(context);
        registerListeners();
    }

    @Override
    public CharSequence getSummary() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String scheme = preferences.getString("ru.pelraro.preference_scheme_" + getKey(), null);
        String host = preferences.getString("ru.pelraro.preference_host_" + getKey(), null);
        return new Uri.Builder().scheme(scheme).encodedAuthority(host).build().toString();
    }

    private void registerListeners() {
        // Accepts every value by returning true, and calls notifyChanged only when the changed
        // preference's key equals one of the two derived keys.
        setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                if (preference.getKey().equals("ru.pelraro.preference_scheme_" + getKey()) || preference.getKey().equals("ru.pelraro.preference_host_" + getKey())) {
                    notifyChanged();
                }
                return true;
            }
        });
        setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clicks whose key differs from this preference's are ignored but still reported
                // as handled by returning true.
                if (preference.getKey().equals(UrlResetPreference.this.getKey())) {
                    String schemeKey = "ru.pelraro.preference_scheme_" + getKey();
                    String hostKey = "ru.pelraro.preference_host_" + getKey();
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the getSummary that follows already sees both entries gone.
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove(schemeKey).remove(hostKey).apply();
                    notifyChanged();
                }
                return true;
            }
        });
    }
}
