package ru.pelraro.ui.fragments.settings;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * A shared preferences listener of a fragment that holds the fragment weakly: a registered
 * listener does not keep a closed screen alive, and getFragment gives null once it is gone.
 */
public abstract class FragmentPrefChangeListener<T extends Fragment> implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final WeakReference<T> fragmentRef;

    protected FragmentPrefChangeListener(@Nullable T fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Nullable
    protected T getFragment() {
        return fragmentRef.get();
    }
}
