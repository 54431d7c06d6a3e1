/*
 * Confirms a mobile signup at api/v1/user/signup/mobile/confirm with an auth token, sent as the
 * auth_token POST parameter next to the fields from RegServerRequest.Params. client=mobile and
 * htmlencoded=false are added as fixed query parameters. Reply handling comes from
 * RegServerCookieRequest.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;

@UrlPath(pathSegments = {"api", "v1", "user", "signup", "mobile", "confirm"})
public class RegConfirmCmd extends RegServerCookieRequest<RegConfirmCmd.Params> {

    public RegConfirmCmd(Context context, AccountData accountData, String authToken) {
        super(context, new Params(context, accountData, authToken));
    }

    public RegConfirmCmd(Context context, AccountData accountData, String authToken, HostProvider hostProvider) {
        super(context, new Params(context, accountData, authToken), hostProvider);
    }

    public static class Params extends RegServerRequest.Params {
        private static final String PARAM_KEY_CLIENT = "client";
        private static final String PARAM_KEY_HTML_ENCODED = "htmlencoded";
        private static final String PARAM_KEY_AUTH_TOKEN = "auth_token";
        @Param(method = HttpMethod.GET, name = PARAM_KEY_CLIENT)
        @Keep
        private final static String CLIENT = "mobile";
        @Param(method = HttpMethod.GET, name = PARAM_KEY_HTML_ENCODED)
        @Keep
        private final static boolean HTML_ENCODED = false;
        @Param(method = HttpMethod.POST, name = PARAM_KEY_AUTH_TOKEN)
        private final String mAuthToken;

        public Params(Context context, AccountData accountData, String authToken) {
            super(context, accountData);
            mAuthToken = authToken;
        }
    }

}
