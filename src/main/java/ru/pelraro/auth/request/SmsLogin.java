package ru.pelraro.auth.request;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
 * Signs in by phone with the code the phone got by SMS: the answer names the mailboxes bound to
 * the phone and gives the phone token that signs in to one of them (AuthPhoneToken). A wrong code
 * ends as AuthCommandStatus.ERROR_INVALID_LOGIN. The path and the answer's field names are
 * guesses: nothing else in the code names them.
 */
@UrlPath(pathSegments = {"api", "v1", "auth", "phone", "login"})
public class SmsLogin extends SingleRequest<SmsLogin.Params, SmsLogin.Result> {

    public SmsLogin(Context context, HostProvider hostProvider, String phone, String code) {
        super(context, new Params(phone, code), hostProvider);
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new SmsLoginDelegate();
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

    /**
     * Reads "emails" and "phone_token" from the answer's body.
     */
    @NonNull
    @Override
    protected Result onPostExecuteRequest(Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            JSONArray emails = body.getJSONArray("emails");
            List<String> list = new ArrayList<>(emails.length());
            for (int i = 0; i < emails.length(); i++) {
                list.add(emails.getString(i));
            }
            return new Result(list, body.getString("phone_token"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    /** Reads the status from the answer's JSON; a refused code is an invalid login. */
    private class SmsLoginDelegate extends NetworkCommandBaseDelegate {

        @Override
        protected String getResponseStatusImpl(String responseText) {
            try {
                return String.valueOf(new JSONObject(responseText).optInt("status", -1));
            } catch (JSONException e) {
                return "-1";
            }
        }

        @Override
        public CommandStatus<?> onBadRequest(JSONObject state) {
            return new AuthCommandStatus.ERROR_INVALID_LOGIN<>(state.optString("body"));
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
        @Param(method = HttpMethod.POST, name = "code")
        private final String code;

        public Params(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    public static class Result {
        private final List<String> emails;
        private final String phoneToken;

        public Result(List<String> emails, String phoneToken) {
            this.emails = emails;
            this.phoneToken = phoneToken;
        }

        /** The mailboxes bound to the phone; the list may be changed by the caller. */
        public List<String> getEmails() {
            return emails;
        }

        public String getPhoneToken() {
            return phoneToken;
        }
    }
}
