/*
 * Asks the registration server whether an email built from the user's name data exists and which
 * alternative addresses it offers, posting to api/v1/user/exists with an optional phone segment
 * and auth token. Params adds the auth token and the registration domain to the name and birthday
 * params. The domain is not read from the reply but copied from Params into Result. Replies pass
 * through a JsonStatusResponseProcessor and GetAltEmailDelegate, which reads the status field and
 * turns bad-request bodies into field errors via checkValues. A successful reply is unpacked by
 * onPostExecuteRequest.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.JsonStatusResponseProcessor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.ErrorStatus;
import ru.pelraro.registration.ui.ErrorValue;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "GetAltEmailByNameCmd")
@UrlPath(pathSegments = {"api", "v1", "user", "exists", "{phone}"})
public class GetAltEmailByNameCmd<P extends GetAltEmailByNameCmd.Params> extends BaseRegRequest<P, GetAltEmailByNameCmd.Result> {
    private static final Log LOG = Log.getLog(GetAltEmailByNameCmd.class);

    public GetAltEmailByNameCmd(Context context, P params) {
        super(context,
                params,
                new PreferenceHostProvider(context, "registration",
                        ru.pelraro.Authenticator.R.string.u2,
                        ru.pelraro.Authenticator.R.string.t2));
    }

    // Turns an error body into ErrorValue entries in key-iterator order. For example,
    // {"name":{"error":"required"},"x":1} gives one REQUIRED for name, while x is skipped because
    // it is not an object. An invalid error yields INVALID with the key plus the INVALID_END
    // message, and any other error string adds nothing. An object that lacks an error field throws
    // JSONException.
    protected List<ErrorValue> checkValues(String response) throws JSONException {

        List<ErrorValue> errorValues = new ArrayList<>();
        JSONObject errorBodyJSON = new JSONObject(response);
        Iterator<String> errorKeys = errorBodyJSON.keys();
        while (errorKeys.hasNext()) {
            String currentKey = errorKeys.next();
            Object o = errorBodyJSON.get(currentKey);
            if (o instanceof JSONObject) {
                JSONObject currentJSON = (JSONObject) errorBodyJSON.get(currentKey);
                if (currentJSON.getString("error").equals("required")) {
                    errorValues.add(new ErrorValue(ErrorStatus.REQUIRED, currentKey));
                } else if (currentJSON.getString("error").equals("invalid")) {
                    errorValues.add(new ErrorValue(ErrorStatus.INVALID, currentKey + ErrorStatus.INVALID_END.getErrorMsg()));
                }
            }
        }
        return errorValues;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new GetAltEmailDelegate();
    }

    @Override
    protected ResponseProcessor getResponseProcessor(Response rsp, ServerApi serverApi,
            NetworkCommand<P, Result>.NetworkCommandBaseDelegate delegate) {
        // Anonymous subclass with no overrides, so it behaves exactly as
        // JsonStatusResponseProcessor with this command's delegate.
        return new JsonStatusResponseProcessor(rsp, delegate) {
        };
    }

    @NotNull
    @Override
    protected Result onPostExecuteRequest(Response rsp) throws PostExecuteException {
        try {
            JSONObject responseJson = new JSONObject(rsp.getText());
            // body is itself a JSON string and is parsed a second time. Inside it, alternatives
            // must be an array, while exists is optional and defaults to false.
            String body = responseJson.getString("body");
            String email = responseJson.getString("email");
            JSONObject bodyJson = new JSONObject(body);
            List<String> alternativesList = new ArrayList<>();
            JSONArray alternativesArray = bodyJson.getJSONArray("alternatives");
            for (int i = 0; i < alternativesArray.length(); i++) {
                alternativesList.add(alternativesArray.getString(i));
            }
            boolean exists = bodyJson.optBoolean("exists");
            return new Result(exists, email, getParams().getDomain(), alternativesList);
        } catch (JSONException e) {
            LOG.e("Error parsing response " + e);
            throw new PostExecuteException(e);
        }
    }

    public static class Result {
        private final boolean isEmailExist;
        private final String mEmail;
        private final String mDomain;
        private final List<String> mAlternatives;

        public Result(boolean isEmailExist, String email, String domain, List<String> alternatives) {
            this.isEmailExist = isEmailExist;
            mEmail = email;
            mDomain = domain;
            mAlternatives = alternatives;
        }

        public List<String> getAlternatives() {
            return mAlternatives;
        }

        public String getDomain() {
            return mDomain;
        }

        public String getEmail() {
            return mEmail;
        }

        public boolean isEmailExist() {
            return isEmailExist;
        }
    }

    public static class Params extends NameBirthdayParams {
        static final String URL_SEGMENT_PHONE = "phone";
        static final String PARAM_NAME_AUTH_TOKEN = "auth_token";

        @Param(method = HttpMethod.POST, name = PARAM_NAME_AUTH_TOKEN)
        private final String mAuthToken;
        /**
         * Stays empty without an auth token; with one it becomes phone, which fills the {phone}
         * path segment.
         */
        @Param(method = HttpMethod.URL, name = URL_SEGMENT_PHONE)
        private String mPhonePath = "";

        private final String mDomain;

        public Params(@NotNull AccountData accountData, @Nullable String authToken, @Nullable String phone) {
            super(accountData, phone);
            mAuthToken = authToken;
            if (mAuthToken != null)
                mPhonePath = URL_SEGMENT_PHONE;
            mDomain = accountData.getRegistrationDomain();
        }

        public String getDomain() {
            return mDomain;
        }
    }

    public class GetAltEmailDelegate extends BaseRegRequest<P, GetAltEmailByNameCmd.Result>.BaseRegDelegate {

        @Override
        protected String getResponseStatusImpl(String response) {
            String responseStatus = "-1";
            try {
                JSONObject responseJson = new JSONObject(response);
                responseStatus = responseJson.getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return responseStatus;
        }

        @Override
        public CommandStatus<?> onBadRequest(JSONObject responseJson) {
            try {
                String body = responseJson.getString("body");
                return new NetworkCommandStatus.BAD_REQUEST<>(checkValues(body));
            } catch (JSONException e) {
                return new CommandStatus.ERROR<>();
            }
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            return new CommandStatus.ERROR<>();
        }
    }

}
