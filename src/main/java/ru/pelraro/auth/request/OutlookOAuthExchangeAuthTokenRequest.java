package ru.pelraro.auth.request;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.OauthParams;
import ru.pelraro.network.UrlPath;

/**
 * Trades the code of Outlook's sign-in page at Outlook's token server (host override key
 * "outlook_oauth") for the mailbox's tokens.
 */
@UrlPath(pathSegments = {"common", "oauth2", "v2.0", "token"})
public class OutlookOAuthExchangeAuthTokenRequest extends GoogleOAuthExchangeAuthTokenRequest {

    public OutlookOAuthExchangeAuthTokenRequest(Context context, String code, OauthParams oauthParams) {
        super(context, code, oauthParams, "outlook_oauth", R.string.for_outlook_web_server_scheme,
                R.string.for_outlook_web_server_host);
    }
}
