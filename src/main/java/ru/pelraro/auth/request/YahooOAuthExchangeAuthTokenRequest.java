package ru.pelraro.auth.request;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.OauthParams;
import ru.pelraro.network.UrlPath;

/**
 * Trades the code of Yahoo's sign-in page at Yahoo's token server (host override key
 * "yahoo_oauth") for the mailbox's tokens.
 */
@UrlPath(pathSegments = {"oauth2", "get_token"})
public class YahooOAuthExchangeAuthTokenRequest extends GoogleOAuthExchangeAuthTokenRequest {

    public YahooOAuthExchangeAuthTokenRequest(Context context, String code, OauthParams oauthParams) {
        super(context, code, oauthParams, "yahoo_oauth", R.string.for_yahoo_web_server_scheme,
                R.string.for_yahoo_web_server_host);
    }
}
