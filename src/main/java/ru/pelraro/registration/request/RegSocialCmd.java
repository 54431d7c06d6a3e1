package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Starts a signup from a social account: the account's fields plus the token that the signup
 * preparation gave (signup_token); the answer is the registration token.
 */
@LogConfig(logLevel = Level.V, logTag = "RegSocialCmd")
@UrlPath(pathSegments = {"api", "v1", "user", "signup"})
public class RegSocialCmd extends RegServerIdRequest<RegSocialCmd.Params> {

    public RegSocialCmd(Context context, AccountData accountData) {
        super(context, new Params(context, accountData));
    }

    public static class Params extends RegServerRequest.Params {
        static final String PARAM_KEY_SIGNUP_TOKEN = "signup_token";

        @Param(method = HttpMethod.POST, name = PARAM_KEY_SIGNUP_TOKEN)
        private final String mSignupToken;

        public Params(Context context, AccountData accountData) {
            super(context, accountData);
            mSignupToken = accountData.getSignupPrepareToken();
            mExtended = accountData.isUseExtendedSignup();
        }
    }
}
