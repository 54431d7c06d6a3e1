/*
 * Confirms a signup code at api/v1/user/signup/confirm for the account in AccountData. It sends
 * client=mobile and htmlencoded=false as fixed query parameters, and the email and a reg_token
 * JSON in the POST body. The act_mode parameter carries the account info that the constructors
 * look up by the account email. Reply handling comes entirely from RegServerCookieRequest.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "RegCheckCmd")
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "confirm"})
public class RegCheckCmd extends RegServerCookieRequest<RegCheckCmd.Params> {

    private static final Log LOG = Log.getLog(RegCheckCmd.class);

    // value becomes the value entry of reg_token.
    public RegCheckCmd(@NotNull Context context, @NotNull AccountData accountData, @NotNull String value) {
        super(context, new Params(
                accountData, AccountInfoUtilsKt.getAccountInfo(context, accountData.getEmail()), value));
    }

    // Same as the other constructor, with an explicit host provider.
    public RegCheckCmd(@NotNull Context context, @NotNull AccountData accountData,
                       @NotNull String value, @NotNull HostProvider hostProvider) {
        super(context, new Params(
                accountData, AccountInfoUtilsKt.getAccountInfo(context, accountData.getEmail()), value), hostProvider);
    }

    @Keep
    public static class Params {
        private static final String PARAM_KEY_EMAIL = "email";
        private static final String PARAM_KEY_REG_TOKEN = "reg_token";
        private static final String PARAM_KEY_HTML_ENCODED = "htmlencoded";
        private static final String PARAM_KEY_CLIENT = "client";
        private static final String JSON_KEY_ID = "id";
        private static final String JSON_KEY_CAPCHA = "capcha";
        private static final String JSON_KEY_VALUE = "value";

        /**
         * Static constants, so every request sends the same client and htmlencoded values.
         */
        @Param(method = HttpMethod.GET, name = PARAM_KEY_CLIENT)
        private final static String mClient = "mobile";
        @Param(method = HttpMethod.GET, name = PARAM_KEY_HTML_ENCODED)
        private final static boolean mHtmlEncoded = false;
        @Param(method = HttpMethod.GET, name = "act_mode")
        @Keep
        private final String mActMode;
        @Param(method = HttpMethod.POST, name = PARAM_KEY_EMAIL)
        private final String mEmail;
        @Param(method = HttpMethod.POST, name = PARAM_KEY_REG_TOKEN, getterName = "getRegToken", useGetter = true)
        private String mRegToken;

        private final AccountData mAccountData;
        private final String mCode;


        public Params(@NotNull AccountData accountData, @Nullable String mode, @NotNull String code) {
            mAccountData = accountData;
            mCode = code;
            mEmail = mAccountData.getEmail();
            mActMode = mode;
        }

        /**
         * Reads the account code at call time and adds it as capcha only when it is non-empty.
         * With an empty code the token is {"id":"42","value":"1234"}; with code c it also gets
         * "capcha":"c". Returns null if building the JSON fails.
         */
        public String getRegToken() {
            try {
                JSONObject json = new JSONObject();
                if (!TextUtils.isEmpty(mAccountData.getCode())) {
                    json.put(JSON_KEY_CAPCHA, mAccountData.getCode());
                }
                json.put(JSON_KEY_ID, mAccountData.getId());
                json.put(JSON_KEY_VALUE, mCode);
                return json.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }

}
