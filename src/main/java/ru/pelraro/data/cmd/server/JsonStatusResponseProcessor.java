/*
 * Turns a network response into a CommandStatus in two stages: the HTTP status code first, then a
 * numeric status that the delegate extracts from the body text. An HTTP 200 with body status 200
 * goes to onResponseOk. An HTTP 200 with body status 400 goes to onBadRequest, with the body
 * parsed as JSON. Any other combination goes to onError.
 */
package ru.pelraro.data.cmd.server;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

public class JsonStatusResponseProcessor extends ResponseProcessor {

    public JsonStatusResponseProcessor(NetworkCommand.Response response,
                                       NetworkCommand.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus<?> process() {
        CommandStatus<?> status;
        if (getResponse().getStatusCode() == HttpURLConnection.HTTP_OK) {
            // A non-numeric status string makes parseInt throw NumberFormatException, which this
            // method does not catch.
            int jsonStatus = Integer.parseInt(getDelegate().getResponseStatus(getResponse().getText()));
            switch (jsonStatus) {
                case HttpURLConnection.HTTP_OK:
                    status = getDelegate().onResponseOk(getResponse());
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    try {
                        status = getDelegate().onBadRequest(new JSONObject(getResponse().getText()));
                    } catch (JSONException e) {
                        // A body that reports 400 but is not valid JSON falls back to the generic
                        // error path.
                        status = getDelegate().onError(getResponse());
                    }
                    break;

                default:
                    status = getDelegate().onError(getResponse());

            }
        } else {
            status = getDelegate().onError(getResponse());
        }
        return status;
    }
}
