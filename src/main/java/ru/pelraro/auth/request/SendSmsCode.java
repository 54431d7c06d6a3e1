package ru.pelraro.auth.request;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.AuthCommandStatus;
import ru.pelraro.data.cmd.server.JsonStatusResponseProcessor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.service.NetworkService;

/**
 * Asks the server to send a sign-in code to the phone, by SMS or, with requestCall, by a call.
 * The answer gives the code's length, the seconds to wait before asking again and the phone as
 * the server writes it. A refusal ends as CommandStatus.ERROR with a SendSmsError; too many
 * requests end as AuthCommandStatus.ERROR_RATE_LIMIT, which carries the answer as well. The path
 * and the answer's field names are guesses: nothing else in the code names them.
 */
@UrlPath(pathSegments = {"api", "v1", "auth", "phone", "code"})
public class SendSmsCode extends SingleRequest<SendSmsCode.Params, SendSmsCode.Result> {

    private static final String ERROR_RATE_LIMIT = "ratelimit";

    public SendSmsCode(Context context, HostProvider hostProvider, String phone, boolean requestCall) {
        super(context, new Params(phone, requestCall), hostProvider);
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new SendSmsCodeDelegate();
    }

    /** The parameters go in the body of a POST, as their parameters say. */
    @Override
    protected void onPrepareConnection(NetworkService service) throws BadSessionException, IOException {
        super.onPrepareConnection(service);
        service.setRequestMethod(NetworkService.RequestMethod.POST);
        service.writeBody(new ParamsRequestBody(HttpMethod.parsePostParams(getParams()), "UTF-8"), this);
    }

    @Override
    protected ResponseProcessor getResponseProcessor(Response rsp, ServerApi serverApi,
            NetworkCommand<Params, Result>.NetworkCommandBaseDelegate delegate) {
        return new JsonStatusResponseProcessor(rsp, delegate);
    }

    @NonNull
    @Override
    protected Result onPostExecuteRequest(Response response) throws PostExecuteException {
        try {
            return parseResult(new JSONObject(response.getText()).getJSONObject("body"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    /** Reads "code_size", "code_wait" and "phone" of an answer's body. */
    static Result parseResult(JSONObject body) throws JSONException {
        return new Result(body.getInt("code_size"), body.getInt("code_wait"), body.getString("phone"));
    }

    private class SendSmsCodeDelegate extends NetworkCommandBaseDelegate {

        @Override
        protected String getResponseStatusImpl(String responseText) {
            try {
                return String.valueOf(new JSONObject(responseText).optInt("status", -1));
            } catch (JSONException e) {
                return "-1";
            }
        }

        /**
         * The body's "error" names the refusal ("code", "message"); a rate limit also gives the
         * code's answer fields.
         */
        @Override
        public CommandStatus<?> onBadRequest(JSONObject state) {
            try {
                JSONObject body = state.getJSONObject("body");
                JSONObject error = body.getJSONObject("error");
                SendSmsError smsError = new SendSmsError(error.getInt("code"), error.optString("message"));
                if (ERROR_RATE_LIMIT.equals(error.optString("type"))) {
                    return new AuthCommandStatus.ERROR_RATE_LIMIT(smsError, parseResult(body));
                }
                return new CommandStatus.ERROR<>(smsError);
            } catch (JSONException e) {
                return new CommandStatus.ERROR<>(new SendSmsError(HttpURLConnection.HTTP_BAD_REQUEST, e.getMessage()));
            }
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            return new CommandStatus.ERROR<>();
        }
    }

    public static class Params {

        @Keep
        @Param(method = HttpMethod.POST, name = "phone")
        private final String phone;

        @Keep
        @Param(method = HttpMethod.POST, name = "call", useGetter = true, getterName = "getCall")
        private final boolean requestCall;

        public Params(String phone, boolean requestCall) {
            this.phone = phone;
            this.requestCall = requestCall;
        }

        /** 1 asks for a call instead of an SMS; nothing is sent for an SMS. */
        public Integer getCall() {
            return requestCall ? 1 : null;
        }
    }

    public static class Result {
        private final int codeSize;
        private final int codeWait;
        private final String normalizedPhone;

        public Result(int codeSize, int codeWait, String normalizedPhone) {
            this.codeSize = codeSize;
            this.codeWait = codeWait;
            this.normalizedPhone = normalizedPhone;
        }

        public int getCodeSize() {
            return codeSize;
        }

        /** Seconds before another code may be asked for. */
        public int getCodeWait() {
            return codeWait;
        }

        public String getNormalizedPhone() {
            return normalizedPhone;
        }
    }

    /** Why the server refused to send a code. */
    public static class SendSmsError {
        private final int errorCode;
        private final String errorString;

        public SendSmsError(int errorCode, String errorString) {
            this.errorCode = errorCode;
            this.errorString = errorString;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorString() {
            return errorString;
        }
    }
}
