package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the user's image loading policy from the preferences: always, over Wi-Fi (an unmetered
 * network) only, or never without asking. Listeners are told when a change of the policy allows
 * the images now.
 */
public class ImageLoaderModeManagerImpl implements ImageLoaderModeManager,
        SharedPreferences.OnSharedPreferenceChangeListener {

    static final String PREF_IMAGES_LOADING_POLICY = "images_loading_policy";

    private final SharedPreferences preferences;
    private final Context context;
    private final List<OnPermissionChangeListener> listeners = new ArrayList<>();

    public ImageLoaderModeManagerImpl(@NonNull SharedPreferences preferences, @NonNull Context context) {
        this.preferences = preferences;
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isImageLoadingAllowed() {
        switch (LoadingPolicyFactory.from(preferences).getPolicy()) {
            case ALWAYS:
                return true;
            case WIFI_ONLY:
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return manager != null && !manager.isActiveNetworkMetered();
            default:
                return false;
        }
    }

    /**
     * The manager watches the preferences only while it has listeners.
     */
    @Override
    public void addOnPermissionChangeListener(OnPermissionChangeListener listener) {
        if (listeners.isEmpty()) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnPermissionChangeListener(OnPermissionChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (PREF_IMAGES_LOADING_POLICY.equals(key) && isImageLoadingAllowed()) {
            for (OnPermissionChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPermissionGranted();
            }
        }
    }

    public enum Policy {
        ALWAYS, WIFI_ONLY, NEVER
    }

    /**
     * The policy saved in the preferences; an unknown or missing value counts as ALWAYS. Its
     * string form is the policy's name, as the analytics events report it.
     */
    public static final class LoadingPolicyFactory {
        private final Policy policy;

        private LoadingPolicyFactory(Policy policy) {
            this.policy = policy;
        }

        public static LoadingPolicyFactory from(@NonNull SharedPreferences preferences) {
            String saved = preferences.getString(PREF_IMAGES_LOADING_POLICY, Policy.ALWAYS.name());
            for (Policy policy : Policy.values()) {
                if (policy.name().equals(saved)) {
                    return new LoadingPolicyFactory(policy);
                }
            }
            return new LoadingPolicyFactory(Policy.ALWAYS);
        }

        public Policy getPolicy() {
            return policy;
        }

        @NonNull
        @Override
        public String toString() {
            return policy.name();
        }
    }
}
