/*
 * Posts the account's login, the libverify token, the registration id, the phone and the code, and
 * returns the answer's numeric status and body text as a Result. The request goes to the Mpop URL
 * carried in Params. getHostProvider wraps the base class's provider so that only the starting URL
 * changes, while platform params, user agent and signing still come from the wrapped provider.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks for the URL that opens the new account's session, the phone proven by the libverify token:
 * the request goes to the given Mpop URL, and its answer {"status": 200, "body": "https://..."}
 * is handed on as is (GetMpopTokenByLibverifyTokenCommandGroup decides on the status).
 */
@LogConfig(logLevel = Level.V, logTag = "RequestCookieUrlByLibverifyToken")
public class RequestCookieUrlByLibverifyToken
        extends BaseRegRequest<RequestCookieUrlByLibverifyToken.Params, RequestCookieUrlByLibverifyToken.Result> {

    public RequestCookieUrlByLibverifyToken(Context context, Params params) {
        super(context, params);
    }

    @NonNull
    @Override
    protected Result onPostExecuteRequest(Response rsp) throws PostExecuteException {
        try {
            JSONObject json = new JSONObject(rsp.getText());
            // getInt throws when "status" is missing or not numeric, which fails the command.
            // optString gives "" when "body" is absent, so an answer with a status alone still
            // yields a Result.
            return new Result(json.getInt("status"), json.optString("body"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    @NonNull
    @Override
    protected HostProvider getHostProvider() {
        // Built on each call from the base provider and the params' URL, so each request carries
        // its own Mpop URL.
        return new MpopUrlHostProvider(super.getHostProvider(), getParams().mMpopUrl);
    }

    public static class Params {
        private final String mMpopUrl;

        /**
         * Posted as "email" through getEmail, so the server gets the account's login rather than
         * the AccountInfo object.
         */
        @Keep
        @Param(method = HttpMethod.POST, name = "email", getterName = "getEmail", useGetter = true)
        private final AccountInfo mAccountInfo;

        @Keep
        @Param(method = HttpMethod.POST, name = "libverify_token")
        private final String mLibverifyToken;

        @Keep
        @Param(method = HttpMethod.POST, name = "id")
        private final String mId;

        @Keep
        @Param(method = HttpMethod.POST, name = "phone")
        private final String mPhone;

        @Keep
        @Param(method = HttpMethod.POST, name = "code")
        private final String mCode;

        public Params(AccountInfo accountInfo, String mpopUrl, String libverifyToken, String id, String phone,
                      String code) {
            mAccountInfo = accountInfo;
            mMpopUrl = mpopUrl;
            mLibverifyToken = libverifyToken;
            mId = id;
            mPhone = phone;
            mCode = code;
        }

        public String getEmail() {
            return mAccountInfo.getLogin();
        }
    }

    public static class Result {
        private final int mStatusCode;
        private final String mBody;

        public Result(int statusCode, String body) {
            mStatusCode = statusCode;
            mBody = body;
        }

        public int getStatusCode() {
            return mStatusCode;
        }

        public String getBody() {
            return mBody;
        }
    }

    /**
     * The default provider's signing, user agent and platform params on the given URL.
     */
    private static class MpopUrlHostProvider implements HostProvider {
        private final HostProvider mHostProvider;
        private final String mUrl;

        private MpopUrlHostProvider(HostProvider hostProvider, String url) {
            mHostProvider = hostProvider;
            mUrl = url;
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            // Each request starts from the parsed Mpop URL, path and query included, instead of
            // the default host.
            return Uri.parse(mUrl).buildUpon();
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {
            mHostProvider.getPlatformSpecificParams(builder);
        }

        @Override
        public String getUserAgent() {
            return mHostProvider.getUserAgent();
        }

        @Override
        public void sign(Uri.Builder builder, SignCreator creator) {
            // Signing is handed on unchanged, so the request is signed as the default provider
            // signs it.
            mHostProvider.sign(builder, creator);
        }
    }
}
