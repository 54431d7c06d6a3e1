package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the mail API whether an account can confirm sign-ins by push, and how it confirms them.
 * The path and the answer's field names are guesses: nothing else in the code names them.
 */
@LogConfig(logLevel = Level.D, logTag = "PushAuthInfoRequest")
@UrlPath(pathSegments = {"api", "v1", "pushauth", "info"})
public class PushAuthInfoRequest extends SingleRequest<PushAuthInfoRequest.Params, PushAuthInfoRequest.Result> {

    public PushAuthInfoRequest(Context context, Params params) {
        super(context, params);
    }

    /**
     * Reads "enabled", "available", "auth_type", "registered" and "provider" from the answer's
     * body; an unknown auth type or provider fails the request.
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            AuthType authType = AuthType.valueOf(body.getString("auth_type").toUpperCase(Locale.ROOT));
            OAuthProvider provider = OAuthProvider.valueOf(body.getString("provider").toUpperCase(Locale.ROOT));
            return new Result(body.getBoolean("enabled"), body.getBoolean("available"), authType,
                    body.getBoolean("registered"), provider);
        } catch (JSONException | IllegalArgumentException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    public static class Params {

        @Param(name = "login", method = HttpMethod.GET)
        private final String login;

        public Params(String login) {
            this.login = login;
        }

        public String getLogin() {
            return login;
        }
    }

    public static class Result {
        private final boolean enabled;
        private final boolean available;
        private final AuthType authType;
        private final boolean registered;
        private final OAuthProvider provider;

        public Result(boolean enabled, boolean available, AuthType authType, boolean registered,
                      OAuthProvider provider) {
            this.enabled = enabled;
            this.available = available;
            this.authType = authType;
            this.registered = registered;
            this.provider = provider;
        }

        /** The account has push sign-in switched on. */
        public boolean isEnabled() {
            return enabled;
        }

        /** Push sign-in can be used for the account now. */
        public boolean isAvailable() {
            return available;
        }

        public AuthType getAuthType() {
            return authType;
        }

        /** The login names an existing mailbox. */
        public boolean isRegistered() {
            return registered;
        }

        /** Who runs the mailbox's sign-in: the mail service itself or another provider's OAuth. */
        public OAuthProvider getProvider() {
            return provider;
        }
    }
}
