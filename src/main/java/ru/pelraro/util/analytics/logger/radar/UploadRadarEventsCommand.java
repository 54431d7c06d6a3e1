/*
 * Sends one serialized batch of radar events for one account as a POST to the batch path of the
 * host configured under the radar key. The account goes in the email query parameter next to a
 * fixed p value, and the batch text is sent as a POST body field. Authentication and session
 * preparation are empty here. The outcome is decided only by the HTTP status code, and no response
 * body is parsed.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@HostProviderAnnotation(prefKey = "radar", defHost = R.string.radar_default_host, defScheme = R.string.radar_default_scheme, needUserAgent = false, needSign = false, needPlatformParams = false)
@UrlPath(pathSegments = {"batch"})
@LogConfig(logLevel = Level.D, logTag = "UploadRadarEventsCommand")
public class UploadRadarEventsCommand extends PostServerRequest<UploadRadarEventsCommand.Params, EmptyResult> {

    private static final Log log = Log.getLog(UploadRadarEventsCommand.class);

    // Request parameters. Each field's Param annotation decides whether it is sent as a query
    // (GET) or body (POST) value and under what name.
    public static class Params extends ServerCommandBaseParams {
        @Param(method = HttpMethod.GET, name = "p")
        private static final String CLIENT = "androidmail";
        @Param(method = HttpMethod.GET, name = "email")
        private final String mEmail;
        @Param(method = HttpMethod.POST, name = "batch")
        private final String mEvents;

        public Params(@NonNull String email, @NonNull String events) {
            mEmail = email;
            mEvents = events;
        }

        @Override
        protected boolean needAppendActMode() {
            return false;
        }

        /**
         * Equality covers the base parameters plus the email and batch text. The static client
         * value is the same for every instance and is left out. Both fields must be non-null, as
         * declared, because equals and hashCode call methods on them.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            return mEmail.equals(params.mEmail) && mEvents.equals(params.mEvents);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + mEmail.hashCode();
            result = 31 * result + mEvents.hashCode();
            return result;
        }
    }

    public UploadRadarEventsCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected boolean needPlatformParams() {
        return false;
    }

    @Override
    @NonNull
    protected EmptyResult onPostExecuteRequest(Response response) throws PostExecuteException {
        return new EmptyResult();
    }

    @Override
    protected ResponseProcessor getResponseProcessor(Response response, ServerApi serverApi,
                                                     NetworkCommandBaseDelegate delegate) {
        return new ResponseProcessor(response, delegate) {

            @Override
            public CommandStatus<?> process() {
                // Only exactly 200 counts as success. Any other code, including other 2xx codes
                // such as 204, gives ERROR.
                if (getResponse().getStatusCode() != 200) {
                    return new CommandStatus.ERROR();
                }

                return new CommandStatus.OK<>();
            }
        };
    }

    @Override
    protected void addAuthParams(Uri.Builder builder) throws BadSessionException {
    }

    @Override
    protected void prepareSession(NetworkService service) throws BadSessionException {
    }

}
