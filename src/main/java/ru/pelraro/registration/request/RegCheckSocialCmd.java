package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Confirms a social signup with the registration token that RegSocialCmd gave (already checked by
 * the server, so no code goes with it); the answer is the session URL.
 */
@LogConfig(logLevel = Level.V, logTag = "RegCheckSocialCmd")
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "confirm"})
public class RegCheckSocialCmd extends RegServerCookieRequest<RegCheckSocialCmd.Params> {

    public RegCheckSocialCmd(Context context, AccountData accountData) {
        super(context, new Params(accountData));
    }

    @Keep
    public static class Params {
        private static final String PARAM_KEY_EMAIL = "email";
        private static final String PARAM_KEY_REG_TOKEN = "reg_token";

        @Param(method = HttpMethod.POST, name = PARAM_KEY_EMAIL)
        private final String mEmail;
        @Param(method = HttpMethod.POST, name = PARAM_KEY_REG_TOKEN, getterName = "getRegToken", useGetter = true)
        private String mRegToken;

        private final String mId;

        public Params(AccountData accountData) {
            mEmail = accountData.getEmail();
            mId = accountData.getId();
        }

        /**
         * {"id": "..."}; null if it can't be made.
         */
        public String getRegToken() {
            try {
                return new JSONObject().put("id", mId).toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
