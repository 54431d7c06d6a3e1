/*
 * Holds what all signup requests share in status handling: each answer goes to a
 * JsonStatusResponseProcessor bound to RegServerDelegate, which reads the "status" field and turns
 * a 400 answer's body into a BAD_REQUEST status. That status carries one ErrorValue per flagged
 * field, built by checkValues. Subclasses add the parsing of a successful answer and their own
 * params. The first constructor uses a PreferenceHostProvider built with the "registration" name
 * and two string resources. The second constructor lets the caller give the host.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.JsonStatusResponseProcessor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.ErrorStatus;
import ru.pelraro.registration.ui.ErrorValue;

/**
 * A request of the signup API (api/v1/user/signup...): the answer is JSON whose "status" decides
 * the outcome ({"status": 200, "body": ...}); on 400 the body names the fields in error, e.g.
 * {"name": {"error": "invalid"}}.
 */
public abstract class RegServerRequest<P, V> extends BaseRegRequest<P, V> {

    protected RegServerRequest(Context context, P params) {
        super(context, params, new PreferenceHostProvider(context, "registration",
                ru.pelraro.Authenticator.R.string.u2, ru.pelraro.Authenticator.R.string.t2));
    }

    protected RegServerRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    /**
     * One error per field whose error is "required" or "invalid", named by the field's key; other
     * keys are skipped.
     */
    protected List<ErrorValue> checkValues(String response) throws JSONException {
        List<ErrorValue> errorValues = new ArrayList<>();
        JSONObject errorBodyJSON = new JSONObject(response);
        Iterator<String> errorKeys = errorBodyJSON.keys();
        while (errorKeys.hasNext()) {
            String currentKey = errorKeys.next();
            // A key whose value is not a JSON object, such as a plain string, is skipped instead
            // of failing the whole parse.
            JSONObject currentJSON = errorBodyJSON.optJSONObject(currentKey);
            if (currentJSON == null) {
                continue;
            }
            // getString throws when an error object lacks "error"; that ends the whole list, and
            // onBadRequest then reports a plain ERROR.
            String error = currentJSON.getString("error");
            // E.g. {"login": {"error": "required"}, "name": {"error": "invalid"}} yields REQUIRED
            // for "login" and INVALID for "name". The order follows the JSON object's key
            // iteration.
            if (error.equals("required")) {
                errorValues.add(new ErrorValue(ErrorStatus.REQUIRED, currentKey));
            } else if (error.equals("invalid")) {
                errorValues.add(new ErrorValue(ErrorStatus.INVALID, currentKey));
            }
        }
        return errorValues;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        // Makes the status and bad-request handling below apply to every signup request.
        return new RegServerDelegate();
    }

    @Override
    protected ResponseProcessor getResponseProcessor(Response rsp, ServerApi serverApi,
            NetworkCommand<P, V>.NetworkCommandBaseDelegate delegate) {
        // Each answer gets its own processor bound to the given delegate; serverApi is not read.
        return new JsonStatusResponseProcessor(rsp, delegate);
    }

    public class RegServerDelegate extends BaseRegDelegate {

        /**
         * "-1" when the answer has no readable status.
         */
        @Override
        protected String getResponseStatusImpl(String response) {
            try {
                // getString returns a numeric status as text, so 200 comes back as "200".
                return new JSONObject(response).getString("status");
            } catch (JSONException e) {
                return "-1";
            }
        }

        @Override
        public CommandStatus<?> onBadRequest(JSONObject responseJson) {
            try {
                // The body's text is parsed again by checkValues. A missing body, or a field list
                // that can't be read, falls to the catch below.
                return new NetworkCommandStatus.BAD_REQUEST<>(checkValues(responseJson.getString("body")));
            } catch (JSONException e) {
                return new CommandStatus.ERROR<>();
            }
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            // A folder-access denial is reported as a generic ERROR with no field errors.
            return new CommandStatus.ERROR<>();
        }
    }

    /**
     * The account's part of a signup request: the person (name, birthday, sex, phone), the login
     * and domain of the new address, its password, and whether the extended signup is used.
     */
    public static class Params extends NameBirthdayParams {
        static final String PARAM_KEY_LOGIN = "login";
        static final String PARAM_KEY_DOMAIN = "domain";
        static final String PARAM_KEY_PASSWORD = "password";
        static final String PARAM_KEY_EXTENDED = "extended";

        @Param(method = HttpMethod.POST, name = PARAM_KEY_LOGIN)
        private final String mLogin;
        @Param(method = HttpMethod.POST, name = PARAM_KEY_DOMAIN)
        private final String mDomain;
        @Param(method = HttpMethod.POST, name = PARAM_KEY_PASSWORD)
        private final String mPassword;
        /**
         * Read through isExtendedAuth. It stays false unless a subclass sets it, as RegSocialCmd
         * does from the account data.
         */
        @Param(method = HttpMethod.POST, name = PARAM_KEY_EXTENDED, getterName = "isExtendedAuth", useGetter = true)
        protected boolean mExtended;

        public Params(Context context, AccountData accountData) {
            // The phone comes from the account data and may be null when none was entered; context
            // is not read.
            super(accountData, accountData.getPhone());
            mLogin = accountData.getLogin();
            // Login and domain are sent as separate fields, not as the joined email address.
            mDomain = accountData.getRegistrationDomain();
            mPassword = accountData.getPassword();
        }

        public boolean isExtendedAuth() {
            return mExtended;
        }
    }
}
