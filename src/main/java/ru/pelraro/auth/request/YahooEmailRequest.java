/*
 * Fetches a user's email address with an access token from the openid/v1/userinfo path, on a host
 * set through a preference key with user agent, platform params and signing turned off, and reads
 * the email field of the JSON reply into a Result. The params class adds a fixed format parameter
 * for the GET request.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "YahooGetEmailRequest")
@HostProviderAnnotation(prefKey = "yahoo_get_email", needUserAgent = false, needPlatformParams = false, needSign = false, defHostStrRes = "string/yahoo_social_api_default_host", defSchemeStrRes = "string/yahoo_default_scheme")
@UrlPath(pathSegments = {"openid", "v1", "userinfo"})
public class YahooEmailRequest extends GetEmailRequest<YahooEmailRequest.Params> {

    private static final Log LOG = Log.getLog(GoogleGetEmailRequest.class);

    public YahooEmailRequest(Context context, String accessToken) {
        super(context, new Params(accessToken));
    }

    @NonNull
    @NotNull
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // Logs the whole response at verbose level before parsing.
            LOG.v("get yahoo email resp:" + response);
            JSONObject json = new JSONObject(response.getText());
            // getString throws JSONException when the field is absent, so a reply without an email
            // fails rather than yielding null.
            String email = json.getString("email");
            return new Result(email);
        } catch (JSONException e) {
            // Parse failures are rethrown as the command's post-execute error type.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends AuthorizationHeaderParams {

        /**
         * Kept from shrinking because the field is only reached through its annotation, which
         * sends it as format=json on the GET request.
         */
        @Keep
        @Param(name = "format", method = HttpMethod.GET)
        private static final String FORMAT = "json";

        public Params(String accessToken) {
            super(accessToken);
        }
    }
}
