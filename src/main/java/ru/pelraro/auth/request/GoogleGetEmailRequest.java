/*
 * Fetches the account's email from a userinfo endpoint. The constructor wraps the access token in
 * Params, an authorization-header params type. The annotations supply the host, scheme and path,
 * and turn off the user agent, signing and platform params. onPostExecuteRequest turns the
 * response body into a Result.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@HostProviderAnnotation(
        defHostStrRes = "string/google_api_default_host",
        defSchemeStrRes = "string/google_default_scheme",
        prefKey = "google_apis",
        needUserAgent = false,
        needSign = false,
        needPlatformParams = false)
@UrlPath(pathSegments = { "oauth2", "v1", "userinfo" })
@LogConfig(logLevel = Level.V, logTag="GoogleGetEmailRequest")
public class GoogleGetEmailRequest extends GetEmailRequest<GoogleGetEmailRequest.Params> {
    private static final Log log = Log.getLog(GoogleGetEmailRequest.class);

    public GoogleGetEmailRequest(Context ctx, String accessToken) {
        super(ctx, new Params(accessToken));
    }

    @NonNull
    @NotNull
    @Override
    protected GetEmailRequest.Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        // The body must be a JSON object with a string "email". A missing key or unparsable text
        // raises JSONException, which is rethrown as PostExecuteException, so the base command
        // sees a failed step instead of a null email.
        try {
            JSONObject jsonObject = new JSONObject(response.getText());
            return new GetEmailRequest.Result(jsonObject.getString("email"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends AuthorizationHeaderParams {
        public Params(String accessToken) {
            super(accessToken);
        }
    }
}
