package ru.pelraro.auth.webview;

import androidx.annotation.Nullable;

/**
 * The tokens an OAuth provider answered a sign-in with.
 */
public interface OAuthTokenResponse {

    @Nullable
    Long getExpiresInSeconds();

    @Nullable
    String getAccessToken();

    @Nullable
    String getRefreshToken();
}
