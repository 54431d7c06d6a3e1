package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.TornadoResponseProcessor;

/**
 * A request for the letters of a mailbox that the server may first have to open over IMAP (a
 * mailbox of another provider): while it is doing so it refuses with a bad request whose body
 * names "imap_activation", and the request ends as IMAP_ACTIVATION_NOT_READY whatever delegate the
 * request reads its answers with. The body's key is a guess: nothing else in the code names it.
 */
public abstract class RequestWithImapActivation<P, R> extends ServerCommandBase<P, R> {

    private static final String KEY_IMAP_ACTIVATION = "imap_activation";

    public RequestWithImapActivation(Context context, P params) {
        super(context, params);
    }

    public RequestWithImapActivation(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi serverApi,
                                                     NetworkCommandBaseDelegate delegate) {
        ResponseProcessor processor = super.getResponseProcessor(response, serverApi, delegate);
        if (!(processor instanceof TornadoResponseProcessor)) {
            return processor;
        }
        return new TornadoResponseProcessor(response, delegate) {
            @Override
            protected CommandStatus<?> resolveStatus(int responseStatus) {
                JSONObject body = getBody();
                if (responseStatus == 400 && body != null && body.has(KEY_IMAP_ACTIVATION)) {
                    return new MailCommandStatus.IMAP_ACTIVATION_NOT_READY();
                }
                return super.resolveStatus(responseStatus);
            }
        };
    }

    /**
     * The answer as the JSON object it is, read by the request.
     */
    @Override
    protected R onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            return parseResponse(new JSONObject(response.getText()));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    protected abstract R parseResponse(JSONObject response) throws PostExecuteException;

    /**
     * The delegate of these requests (the tornado API's); a request overrides it to read its own
     * refusals.
     */
    public class ImapActivationDelegate extends TornadoDelegate {
    }
}
