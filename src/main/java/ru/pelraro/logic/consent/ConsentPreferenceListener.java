/*
 * Relays each SharedPreferences change, with the preferences and the changed key, to
 * ConsentManagerStorage.handlePreferenceChanged for the storage given at construction. It only
 * receives changes while it is registered on a SharedPreferences instance.
 */
package ru.pelraro.logic.consent;

import android.content.SharedPreferences;

public final class ConsentPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final ConsentManagerStorage storage;

    public ConsentPreferenceListener(ConsentManagerStorage storage) {
        this.storage = storage;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        ConsentManagerStorage.handlePreferenceChanged(this.storage, sharedPreferences, key);
    }
}
