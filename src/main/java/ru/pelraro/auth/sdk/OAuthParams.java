package ru.pelraro.auth.sdk;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * What a client app signs in with through the mail app: its client id, where the answer goes,
 * the sign-in page and whether the code is asked with a PKCE challenge. Travels in the sign-in
 * intent's extras.
 */
public class OAuthParams {
    private static final String EXTRA_CLIENT_ID = "ru.pelraro.auth.sdk.EXTRA_CLIENT_ID";
    private static final String EXTRA_REDIRECT_URL = "ru.pelraro.auth.sdk.EXTRA_REDIRECT_URL";
    private static final String EXTRA_AUTH_URL = "ru.pelraro.auth.sdk.EXTRA_AUTH_URL";
    private static final String EXTRA_USE_CODE_CHALLENGE = "ru.pelraro.auth.sdk.EXTRA_USE_CODE_CHALLENGE";

    private final String clientId;
    private final String redirectUrl;
    private final String authUrl;
    private final boolean useCodeChallenge;

    public OAuthParams(String clientId, String redirectUrl, String authUrl, boolean useCodeChallenge) {
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
        this.authUrl = authUrl;
        this.useCodeChallenge = useCodeChallenge;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public boolean isUseCodeChallenge() {
        return useCodeChallenge;
    }

    /** These params as intent extras, read back by {@link #getFromBundle}. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CLIENT_ID, clientId);
        bundle.putString(EXTRA_REDIRECT_URL, redirectUrl);
        bundle.putString(EXTRA_AUTH_URL, authUrl);
        bundle.putBoolean(EXTRA_USE_CODE_CHALLENGE, useCodeChallenge);
        return bundle;
    }

    /** The params [bundle] carries; null when it names no client. */
    @Nullable
    public static OAuthParams getFromBundle(@Nullable Bundle bundle) {
        if (bundle == null || bundle.getString(EXTRA_CLIENT_ID) == null) {
            return null;
        }
        return new OAuthParams(bundle.getString(EXTRA_CLIENT_ID), bundle.getString(EXTRA_REDIRECT_URL),
                bundle.getString(EXTRA_AUTH_URL), bundle.getBoolean(EXTRA_USE_CODE_CHALLENGE));
    }
}
