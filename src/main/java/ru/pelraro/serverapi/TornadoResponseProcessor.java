package ru.pelraro.serverapi;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

/**
 * Reads an answer of the tornado API, a JSON object {"status": code, "body": ...}: the status in
 * the body decides, and an error's body is handed on as {@link ErrorForFlurry}.
 */
public class TornadoResponseProcessor extends ResponseProcessor {

    public TornadoResponseProcessor(NetworkCommand.Response response,
                                    NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus<?> process() {
        int httpStatus = getResponse().getStatusCode();
        if (httpStatus == 401 || httpStatus == 403) {
            return getDelegate().onUnauthorized("token");
        }
        if (httpStatus != 200) {
            return getDelegate().onError(getResponse());
        }
        getDelegate().processSignsAndTokens(getResponse());
        int status;
        try {
            status = Integer.parseInt(getDelegate().getResponseStatus(getResponse().getText()));
        } catch (NumberFormatException e) {
            return getDelegate().onError(getResponse());
        }
        return resolveStatus(status);
    }

    protected CommandStatus<?> resolveStatus(int responseStatus) {
        switch (responseStatus) {
            case 200:
                return getDelegate().onResponseOk(getResponse());
            case 304:
                return getDelegate().onNotModified();
            case 400:
                JSONObject body = getBody();
                return body != null ? getDelegate().onBadRequest(body) : getDelegate().onError(getResponse());
            case 403:
                return getDelegate().onUnauthorized("token");
            default:
                ErrorForFlurry error = ErrorForFlurry.from(getBody(), responseStatus);
                return new CommandStatus.ERROR<ErrorForFlurry>(error);
        }
    }

    /**
     * The "body" object of the answer, null where there is none.
     */
    protected JSONObject getBody() {
        try {
            return new JSONObject(getResponse().getText()).optJSONObject("body");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * What an error answer said: its status and the message in its body, for the error reports.
     */
    public static class ErrorForFlurry {
        private final String message;
        private final int code;

        public ErrorForFlurry(String message, int code) {
            this.message = message;
            this.code = code;
        }

        static ErrorForFlurry from(JSONObject body, int code) {
            String message = body != null ? body.optString("error", body.optString("message", "")) : "";
            return new ErrorForFlurry(message, code);
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }
}
