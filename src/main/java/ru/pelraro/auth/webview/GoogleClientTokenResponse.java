/*
 * Adapts the Google API client's TokenResponse to OAuthTokenResponse by passing each of the three
 * getters straight through, so nulls reach callers unchanged; a null TokenResponse is accepted by
 * the constructor but makes every getter throw NullPointerException.
 */
package ru.pelraro.auth.webview;

import androidx.annotation.Nullable;

import com.google.api.client.auth.oauth2.TokenResponse;

public class GoogleClientTokenResponse implements OAuthTokenResponse {
    private final TokenResponse tokenResponse;

    public GoogleClientTokenResponse(TokenResponse tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    @Override
    @Nullable
    public Long getExpiresInSeconds() {
        return tokenResponse.getExpiresInSeconds();
    }

    @Override
    @Nullable
    public String getAccessToken() {
        return tokenResponse.getAccessToken();
    }

    @Override
    @Nullable
    public String getRefreshToken() {
        return tokenResponse.getRefreshToken();
    }
}
