package ru.pelraro.registration.request;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;

/**
 * A signup step that answers with the registration token of the account being made:
 * {"status": 200, "body": {"id": "...", "checked": true}}. The id goes into the next step's
 * reg_token; "checked" says whether the server already accepts the token (false when the phone
 * must be confirmed first).
 */
public abstract class RegServerIdRequest<P> extends RegServerRequest<P, RegServerIdRequest.TokenResponse> {

    protected RegServerIdRequest(Context context, P params) {
        super(context, params);
    }

    protected RegServerIdRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @NotNull
    @Override
    protected TokenResponse onPostExecuteRequest(Response rsp) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(rsp.getText()).getJSONObject("body");
            return new TokenResponse(body.getString("id"), body.optBoolean("checked"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class TokenResponse {
        private final String mRegToken;
        private final boolean mTokenChecked;

        public TokenResponse(String regToken, boolean tokenChecked) {
            mRegToken = regToken;
            mTokenChecked = tokenChecked;
        }

        public String getRegToken() {
            return mRegToken;
        }

        public boolean isTokenChecked() {
            return mTokenChecked;
        }
    }
}
