package ru.pelraro.auth;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Hands the suggestion settings to the screen's suggestion fragment, if the screen has one.
 */
public class LoginSuggestFragmentAccessor {

    @Nullable
    private final Fragment fragment;
    private final LoginSuggestFragment.LoginSuggestSettings settings;

    public LoginSuggestFragmentAccessor(@Nullable Fragment fragment, LoginSuggestFragment.LoginSuggestSettings settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    public void apply() {
        if (fragment instanceof LoginSuggestFragment) {
            ((LoginSuggestFragment) fragment).setSettings(settings);
        }
    }
}
