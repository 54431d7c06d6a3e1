package ru.pelraro.registration.ui;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Finishes a signup once the user has confirmed it (by the captcha form, a code, or a verified
 * phone) and hands the new account's session to the receiver.
 */
public interface SignupConfirmDelegate {

    void onStartRegAnketaConfirm(AccountData regAccountData);

    void onStartRegTokenConfirm(AccountData regAccountData, String token);

    void onStartRegVerifyConfirm(AccountData regAccountData, String regToken, String telephoneToken);

    /** The sign-up of a phone already confirmed by its code: the account data's phone token confirms it. */
    void onStartRegPhoneTokenConfirm(AccountData regAccountData);

    /**
     * The session of the registered account: the OAuth tokens or the Mpop cookie.
     */
    interface RegistrationResult {
        @Nullable
        String getAccessToken();

        @Nullable
        String getRefreshToken();

        @Nullable
        String getCookie();
    }

    interface ConfirmResultReceiver {
        void onAccountRegistered(RegistrationResult result);

        /**
         * The server's messages, or null when there are none.
         */
        void onRegistrationFail(@Nullable List<String> errors);

        void onRegistrationFail(int errorMessage);
    }
}
