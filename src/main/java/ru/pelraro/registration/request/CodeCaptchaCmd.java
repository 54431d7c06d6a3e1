/*
 * Sends a signup confirmation to api/v1/user/signup/confirm. The request carries the account
 * email, a reg_token JSON built from the account id and two strings given to the constructor, and
 * an mrcu cookie header. Params holds the request fields, which the network layer reads through
 * their @Param annotations; reg_token is built on demand by getRegToken. A successful reply is
 * parsed into Result. An error reply whose JSON status is 449 becomes a CAPTCHA status carrying
 * the checked body, and every other error goes to the inherited handling.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.data.cmd.server.AuthCommandStatus;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "CodeCaptchaCmd")
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "confirm"})
public class CodeCaptchaCmd extends RegServerRequest<CodeCaptchaCmd.Params, CodeCaptchaCmd.Result> {
    private static final Log LOG = Log.getLog(CodeCaptchaCmd.class);
    private static final int CAPTCHA_ERROR_CODE = 449;
    private static final String JSON_KEY_STATUS = "status";
    private static final String JSON_KEY_BODY = "body";

    // The second Params argument is the account info looked up by the account email, and it ends
    // up in the act_mode GET parameter. id becomes the capcha entry of reg_token and value becomes
    // its value entry.
    public CodeCaptchaCmd(@NotNull Context context, @NotNull AccountData accountData, @NotNull String id, @NotNull String value) {
        super(context, new Params(
                accountData, AccountInfoUtilsKt.getAccountInfo(context, accountData.getEmail()), id, value));
    }

    // Same field mapping as the other constructor, with an explicit host provider passed to the
    // base request.
    public CodeCaptchaCmd(@NotNull Context context, @NotNull AccountData accountData,
                          @NotNull String id, @NotNull String value, @NotNull HostProvider hostProvider) {
        super(context, new Params(accountData, AccountInfoUtilsKt.getAccountInfo(context, accountData.getEmail()), id, value), hostProvider);

    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new RegServerDelegate() {
            @Override
            public CommandStatus<?> onError(Response response) {
                try {
                    JSONObject responseJson = new JSONObject(response.getText());
                    String bodyStr = responseJson.getString(JSON_KEY_BODY);
                    int status = responseJson.getInt(JSON_KEY_STATUS);

                    if (status == CAPTCHA_ERROR_CODE) {
                        return new AuthCommandStatus.CAPTCHA<>(checkValues(bodyStr));
                    }
                } catch (JSONException e) {
                    LOG.e("Error parsing error response " + e);
                }
                return super.onError(response);
            }
        };
    }

    @NotNull
    @Override
    protected Result onPostExecuteRequest(Response rsp) throws PostExecuteException {
        try {
            JSONObject responseJson = new JSONObject(rsp.getText());

            return new Result(responseJson.getString("email"),
                    responseJson.getString("body"),
                    responseJson.getLong("last_modified"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class Result {

        private final String mEmail;

        private final String mCreateSessionUrl;

        private final long mLastModified;

        public Result(String email, String createSessionUrl, long lastModified) {
            mEmail = email;
            mCreateSessionUrl = createSessionUrl;
            mLastModified = lastModified;
        }

        public String getCreateSessionUrl() {
            return mCreateSessionUrl;
        }

        public String getEmail() {
            return mEmail;
        }

        public long getLastModified() {
            return mLastModified;
        }

    }

    @Keep
    public static class Params {
        private static final String PARAM_KEY_EMAIL = "email";
        private static final String PARAM_KEY_REG_TOKEN = "reg_token";
        private static final String JSON_KEY_ID = "id";
        private static final String JSON_KEY_CAPCHA = "capcha";
        private static final String JSON_KEY_VALUE = "value";
        private static final String PARAM_KEY_COOKIE = "Cookie";

        private final AccountData mAccountData;
        private final String mId;
        private final String mCapcha;

        /**
         * Holds the account info passed by the command constructors, not a value taken from
         * AccountData.
         */
        @Param(method = HttpMethod.GET, name = "act_mode")
        @Keep
        private final String mActMode;
        @Param(method = HttpMethod.POST, name = PARAM_KEY_EMAIL)
        private final String mEmail;
        @Param(method = HttpMethod.POST, name = PARAM_KEY_REG_TOKEN, getterName = "getRegToken", useGetter = true)
        private String mRegToken;
        /**
         * Sent as the Cookie header, formed as mrcu= followed by the account cookie, so cookie abc
         * gives mrcu=abc.
         */
        @Param(method = HttpMethod.HEADER_SET, name = PARAM_KEY_COOKIE)
        private final String mCookie;
        private final String mCode;


        public Params(@NotNull AccountData params, @Nullable String mode, @NotNull String capcha, @NotNull String code) {
            mAccountData = params;
            mId = mAccountData.getId();
            mCapcha = capcha;
            mCode = code;
            mEmail = mAccountData.getEmail();
            mCookie = "mrcu=" + mAccountData.getCookie();
            mActMode = mode;
        }

        /**
         * Builds reg_token from the account id, the capcha string and the code, with keys id,
         * capcha and value, e.g. {"id":"42","capcha":"c","value":"1234"}. Returns null if building
         * the JSON fails.
         */
        public String getRegToken() {
            try {
                JSONObject json = new JSONObject();
                json.put(JSON_KEY_ID, mId);
                json.put(JSON_KEY_CAPCHA, mCapcha);
                json.put(JSON_KEY_VALUE, mCode);
                return json.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
