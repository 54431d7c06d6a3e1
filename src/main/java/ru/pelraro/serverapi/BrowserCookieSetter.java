package ru.pelraro.serverapi;

import android.accounts.Account;
import android.content.Context;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import ru.pelraro.auth.Authenticator;

/**
 * Hands the active mail session to the web views: the "Mpop" session cookie of the account of the
 * login on the cookie domain of the account type, so that the mail pages opened in the app are
 * signed in as the active account. A login without a session removes it.
 */
public final class BrowserCookieSetter {

    private static final String SESSION_COOKIE = "Mpop";

    private BrowserCookieSetter() {
    }

    public static void setActiveSession(Context context, @Nullable String login, String accountType) {
        Authenticator.ValidAccountTypes type = Authenticator.ValidAccountTypes.getEnumByValue(accountType);
        if (type == null) {
            return;
        }
        String session = login == null ? null : Authenticator.getAccountManagerWrapper(context)
                .peekAuthToken(new Account(login, accountType), MailApiTokenTypeFactory.MPOP_TOKEN_TYPE);
        String domain = type.getCookieDomain();
        String url = "https://" + (domain.startsWith(".") ? domain.substring(1) : domain);
        String value = session == null || session.isEmpty()
                ? SESSION_COOKIE + "=; Max-Age=0; Domain=" + domain + "; Path=/"
                : SESSION_COOKIE + "=" + session + "; Domain=" + domain + "; Path=/; Secure";
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, value);
        cookieManager.flush();
    }
}
