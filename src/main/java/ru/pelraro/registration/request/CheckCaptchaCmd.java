/*
 * Request that confirms signup with a captcha. It posts the email and a JSON registration form
 * holding the captcha code and id, sends the mrcu cookie as a header, and adds fixed client and
 * htmlencoded query parameters. The network layer reads these values from annotated fields and
 * getters in Params. Both constructors derive the act_mode value from account info looked up by
 * the account's email.
 */
package ru.pelraro.registration.request;

import android.content.Context;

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

@UrlPath(pathSegments = {"api", "v1", "user", "signup", "confirm"})
@LogConfig(logLevel = Level.V, logTag = "CheckCaptchaCmd")
public class CheckCaptchaCmd extends RegServerCookieRequest<CheckCaptchaCmd.Params> {
    private static final Log LOG = Log.getLog(CheckCaptchaCmd.class);

    public CheckCaptchaCmd(@NotNull Context context, @NotNull AccountData accountData) {
        // This constructor passes a null host provider to the superclass.
        super(context, new Params(accountData, AccountInfoUtilsKt.getAccountInfo(context, accountData.getEmail())), null);
    }

    public CheckCaptchaCmd(@NotNull Context context, @NotNull AccountData accountData, @NotNull HostProvider hostProvider) {
        super(context, new Params(accountData, AccountInfoUtilsKt.getAccountInfo(context, accountData.getEmail())), hostProvider);
    }

    @Keep
    public static class Params {
        private static final String PARAM_KEY_COOKIE = "Cookie";
        private static final String PARAM_KEY_EMAIL = "email";
        private static final String PARAM_KEY_REG_ANKETA = "reg_anketa";
        private static final String PARAM_KEY_HTMLENCODED = "htmlencoded";
        private static final String PARAM_KEY_CLIENT = "client";
        private static final String JSON_KEY_ID = "id";
        private static final String JSON_KEY_CAPCHA = "capcha";
        private final AccountData mAccountData;

        @Keep
        @Param(method = HttpMethod.GET, name = "client")
        private static final String CLIENT = "mobile";

        @Keep
        @Param(method = HttpMethod.GET, name = "htmlencoded")
        private static final boolean HTML_ENCODED = false;

        @Keep
        @Param(method = HttpMethod.GET, name = "act_mode")
        private final String mActMode;

        /**
         * With useGetter set, the header value is taken from getCookie.
         */
        @Param(getterName = "getCookie", name = PARAM_KEY_COOKIE, method = HttpMethod.HEADER_SET, useGetter = true)
        private String mCookie;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_EMAIL)
        private String mEmail;

        /**
         * With useGetter set, the form value comes from getRegAnketa, which builds the JSON on
         * each call.
         */
        @Param(getterName = "getRegAnketa", name = PARAM_KEY_REG_ANKETA, method = HttpMethod.POST, useGetter = true)
        private String mRegAnketa;

        /**
         * actModeReg may be null; it is stored as the act_mode query value.
         */
        public Params(@NotNull AccountData accountData, @Nullable String actModeReg) {
            this.mAccountData = accountData;
            this.mEmail = accountData.getEmail();
            this.mActMode = actModeReg;
        }

        public String getCookie() {
            // Prefixes the stored cookie with mrcu=, so a cookie value abc yields mrcu=abc.
            return "mrcu=" + mAccountData.getCookie();
        }

        /**
         * Builds an object with capcha and id keys taken from the account's code and id. It
         * returns null if put throws JSONException.
         */
        public String getRegAnketa() {
            try {
                final JSONObject object = new JSONObject();
                object.put(JSON_KEY_CAPCHA, mAccountData.getCode());
                object.put(JSON_KEY_ID, mAccountData.getId());
                return object.toString();
            } catch (JSONException ignored) {
                return null;
            }
        }
    }
}
