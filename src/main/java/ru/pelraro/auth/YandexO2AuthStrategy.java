/*
 * Yandex O2 strategy that takes the access token expiry from the account's stored user data when
 * it builds the result.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "YandexO2AuthStrategy")
public class YandexO2AuthStrategy extends ExternalO2AuthStrategy {

    private static final Log log = Log.getLog(YandexO2AuthStrategy.class);

    public YandexO2AuthStrategy(OauthParamsProvider paramProvider) {
        super(paramProvider);
    }

    /**
     * The stored text must parse as a long, or Long.parseLong throws NumberFormatException. When
     * it is empty or missing, the fallback is 365 × 86400 = 31536000 seconds.
     */
    @Override
    protected void putTokenExpiry(Context context, MailAccount mailAccount, Bundle result) {
        final Account account = new Account(mailAccount.name, mailAccount.type);
        String property = Authenticator.getAccountManager(context).getUserData(account, "access_token_expired_time");
        if (TextUtils.isEmpty(property)) { // without a stored value the token is treated as valid for a year
            property = String.valueOf(TimeUnit.DAYS.toSeconds(365));
        }
        result.putLong("access_token_expired_time", Long.parseLong(property));
    }
}
