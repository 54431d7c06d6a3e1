/*
 * Turns a signup confirmation's answer into the session URL: onPostExecuteRequest reads the
 * answer's "body" as text and wraps it in a Result, and any JSON failure becomes a
 * PostExecuteException that fails the command. Both constructors pass their arguments up
 * unchanged; the first takes RegServerRequest's default host.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;

/**
 * A signup confirmation whose answer's body is the URL that opens the new account's session:
 * {"status": 200, "body": "https://..."}; CookieRequest follows it.
 */
public abstract class RegServerCookieRequest<P> extends RegServerRequest<P, RegServerCookieRequest.Result> {

    protected RegServerCookieRequest(Context context, P params) {
        super(context, params);
    }

    protected RegServerCookieRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @NotNull
    @Override
    protected Result onPostExecuteRequest(Response rsp) throws PostExecuteException {
        try {
            // getString throws when "body" is missing or null, so an answer without a URL fails
            // here instead of yielding a Result with no URL.
            return new Result(new JSONObject(rsp.getText()).getString("body"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class Result {
        private final String mCookieUrl;

        public Result(String cookieUrl) {
            mCookieUrl = cookieUrl;
        }

        public String getCookieUrl() {
            return mCookieUrl;
        }
    }
}
