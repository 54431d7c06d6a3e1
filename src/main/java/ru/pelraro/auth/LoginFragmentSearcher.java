package ru.pelraro.auth;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A sign-in host that can say whether its login fragment is still on the stack behind the screen
 * on show; a screen that is dismissed with none behind it finishes the host instead.
 */
public interface LoginFragmentSearcher {

    @Nullable
    Fragment findLoginFragment();
}
