package ru.pelraro.auth.webview;

import ru.pelraro.auth.BaseAuthFragment;

/**
 * Base of the sign-in screens of the second step (the code sent to the user after the password),
 * in the auth flow like the other auth fragments.
 */
public abstract class BaseSecondStepAuthFragment extends BaseAuthFragment {
}
