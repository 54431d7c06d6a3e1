/*
 * Holds the outcome of a registration in one of two forms: an access and refresh token pair, or a
 * cookie. Each constructor fills only its own fields, so the getters for the other form return
 * null.
 */
package ru.pelraro.registration.ui;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AuthorizeRequestCommand;

public class RegistrationResultImpl implements SignupConfirmDelegate.RegistrationResult {

    private String mAccess;
    private String mRefresh;
    private String mCookie;

    public RegistrationResultImpl(AuthorizeRequestCommand.OAuthTokensResult result) {
        mAccess = result.getAccessToken();
        mRefresh = result.getRefreshToken();
    }

    public RegistrationResultImpl(AuthorizeRequestCommand.MpopCookieResult result) {
        mCookie = result.getCookie();
    }

    @Nullable
    @Override
    public String getAccessToken() {
        return mAccess;
    }

    @Nullable
    @Override
    public String getRefreshToken() {
        return mRefresh;
    }

    @Nullable
    @Override
    public String getCookie() {
        return mCookie;
    }
}
