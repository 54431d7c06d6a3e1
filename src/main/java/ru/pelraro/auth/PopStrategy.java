package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes the sign-in answer of an account that a web page signed in (the page's own answer, if
 * any, with the account's name, the account type it is added under and the way it signs in).
 */
public class PopStrategy {

    private final Authenticator.Type type;

    PopStrategy(Authenticator.Type type) {
        this.type = type;
    }

    @NonNull
    public Bundle process(Context context, MailAccount account, @Nullable Bundle pageAnswer) {
        Bundle result = pageAnswer == null ? new Bundle() : new Bundle(pageAnswer);
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.getLogin());
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.getAccountType());
        result.putString("mailru_accountType", type.toString());
        return result;
    }
}
