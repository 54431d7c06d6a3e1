package ru.pelraro.auth.sdk;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * The mail app's sign-in screen for client apps, as the client side knows it: the answer it
 * returns to the client (the authorization code and the PKCE verifier it was asked with).
 */
public final class MailRuSdkServiceActivity {
    public static final String EXTRA_AUTH_CODE = "ru.pelraro.auth.sdk.EXTRA_AUTH_CODE";
    public static final String EXTRA_CODE_VERIFIER = "ru.pelraro.auth.sdk.EXTRA_CODE_VERIFIER";

    private MailRuSdkServiceActivity() {
    }

    /** The answer of a sign-in that gave [authCode] for the verifier [codeVerifier]. */
    public static Intent createResultIntent(@Nullable String authCode, @Nullable String codeVerifier) {
        return new Intent()
                .putExtra(EXTRA_AUTH_CODE, authCode)
                .putExtra(EXTRA_CODE_VERIFIER, codeVerifier);
    }
}
