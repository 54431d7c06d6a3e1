/*
 * Exposes a Configuration as LoginSuggestFragment.LoginSuggestSettings. Each getter reads straight
 * through to the configuration on every call, so callers see its current values rather than a
 * snapshot.
 */
package ru.pelraro.ui.auth;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.config.Configuration;

public class LoginSuggestSettingsImpl implements LoginSuggestFragment.LoginSuggestSettings {

    private Configuration mConfiguration;

    public LoginSuggestSettingsImpl(Configuration configuration) {
        mConfiguration = configuration;
    }

    @Override
    public List<String> getAccountManagerTypesForSignInSuggests() {
        return mConfiguration.getAccountManagerTypesForSignInSuggests();
    }

    @Override
    public List<String> getDomainsForSignInSuggests() {
        return mConfiguration.getDomainsForSignInSuggests();
    }

    @Override
    public boolean isAccountManagerEnabled() {
        return mConfiguration.isAccountManagerEnabled();
    }

    @Override
    public boolean isSmartLockEnabled() {
        // Maps the interface's isSmartLockEnabled onto Configuration's differently cased
        // isSmartlockEnabled.
        return mConfiguration.isSmartlockEnabled();
    }

    @Override
    @NonNull
    public String toString() {
        // A null configuration prints a fixed marker. Otherwise fields are joined with no
        // separator, e.g. "isSmartLockEnabled=trueisAccountManagerEnabled=false...".
        return mConfiguration == null ? "LoginSuggestSettingsImpl=null" :
                "LoginSuggestSettingsImpl{" +
                "isSmartLockEnabled=" + mConfiguration.isSmartlockEnabled() +
                "isAccountManagerEnabled=" + mConfiguration.isAccountManagerEnabled() +
                "getDomainsForSignInSuggests=" + mConfiguration.getDomainsForSignInSuggests() +
                "getAccountManagerTypesForSignInSuggests=" + mConfiguration.getAccountManagerTypesForSignInSuggests() +
                "}";
    }
}
