package ru.pelraro.ui.auth;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The app's sign-in screen (the authenticator's LOGIN action): the sign-in screens of
 * LoginActivity with the flow of the app's own accounts.
 */
@LogConfig(logTag = "MailRuLoginActivity", logLevel = Level.D)
@AndroidEntryPoint
public class MailRuLoginActivity extends Hilt_MailRuLoginActivity {

    @NonNull
    @Override
    protected AuthDelegate createDelegate() {
        return new BaseAuthDelegate<MailRuLoginActivity>();
    }
}
