/*
 * Fetches the application configuration with a POST server command on the api/v1/omicron/get path.
 * Unless a host provider is passed in, it uses an OmicronHostProvider built with the
 * "config_content" key. RequestConfigurationProcessor routes the reply by status code: 200 goes to
 * the delegate's success path, 304 to its not-modified path and anything else to its error path.
 * On success, onPostExecuteRequest parses the body as JSON into a configuration and keeps both the
 * parsed object and the raw text. No session is prepared, and the command runs on the executor the
 * selector returns for "NETWORK".
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.AnalyticsSenderImpl;
import ru.pelraro.config.MailAppConfigurationParser;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = {"api", "v1", "omicron", "get"})
@LogConfig(logLevel = Level.D, logTag = "OmicronConfigurationRequest")
public class OmicronConfigurationRequest extends PostServerRequest<OmicronParams, DTORawConfiguration> {
    private final static Log log = Log.getLog(OmicronConfigurationRequest.class);

    public OmicronConfigurationRequest(Context context, OmicronParams params) {
        // Only the application context reaches the host provider, never the context given here;
        // "config_content" is the preference key name the provider is built with.
        super(context, params, new OmicronHostProvider(context.getApplicationContext(), "config_content"));
    }

    public OmicronConfigurationRequest(Context context, OmicronParams requestParams, HostProvider hostProvider) {
        super(context, requestParams, hostProvider);
    }

    @NonNull
    @NotNull
    @Override
    protected DTORawConfiguration onPostExecuteRequest(NetworkCommand.Response data) throws NetworkCommand.PostExecuteException {
        // A JSON syntax error and a missing required field both become a PostExecuteException, so
        // callers see one failure type for an unusable body. The unparsed text is kept next to the
        // parsed configuration in the result.
        try {
            String responseText = data.getText();
            JSONObject jConfig = new JSONObject(responseText);
            DTOConfigurationImpl configuration = new MailAppConfigurationParser(new AnalyticsSenderImpl(getContext())).parseConfiguration(jConfig);
            return new DTORawConfigurationImpl(configuration, responseText);
        } catch (JSONException | RequiredFieldException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }


    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi serverApi, NetworkCommandBaseDelegate delegate) {
        return new RequestConfigurationProcessor(response, delegate);
    }


    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("NETWORK");
    }

    // Left empty, so this request is sent with no session setup and this override never throws
    // BadSessionException.
    @Override
    protected void prepareSession(NetworkService service) throws NetworkCommandWithSession.BadSessionException {
        //Do  nothing
    }

    private static class RequestConfigurationProcessor extends ResponseProcessor {
        RequestConfigurationProcessor(NetworkCommand.Response response, NetworkCommandBaseDelegate delegate) {
            super(response, delegate);
        }

        @Override
        public CommandStatus<?> process() {
            // The response must be decoded before the status code is read, because getStatusCode
            // depends on the decoded response.
            getResponse().decode();
            // A 304 reply is passed to onNotModified as its own outcome rather than falling into
            // the error branch with other non-200 codes.
            switch (getResponse().getStatusCode()) {
                case 200:
                    return getDelegate().onResponseOk(getResponse());
                case 304:
                    return getDelegate().onNotModified();
                default:
                    return getDelegate().onError(getResponse());
            }
        }
    }
}
