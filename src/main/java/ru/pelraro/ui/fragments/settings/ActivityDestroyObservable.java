/*
 * Contract for an object that registers and unregisters PreferenceManager activity-destroy
 * listeners.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.PreferenceManager;

public interface ActivityDestroyObservable {
    void addOnActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener);

    void removeOnActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener);
}
