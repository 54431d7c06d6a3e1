/*
 * Sends a GET with the access token and email, reads the account types in the answer's body, and
 * stores on the device account for that login whether any type is "vk". The flag is written as the
 * string "true" or "false" during post-processing, before the parsed types are returned in Result.
 */
package ru.pelraro.data.cmd;

import android.accounts.Account;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server for the social network accounts bound to the account and keeps on the account
 * whether one of them is a VK account ("account_key_bound_to_vk", which the password change and
 * the VK bind offers read).
 */
@LogConfig(logLevel = Level.D, logTag = "BoundAccsListCmd")
@UrlPath(pathSegments = {"api", "v1", "user", "social", "list"})
public class BoundAccsListCmd extends GetServerRequest<BoundAccsListCmd.Params, BoundAccsListCmd.Result> {

    private static final String ACCOUNT_KEY_BOUND_TO_VK = "account_key_bound_to_vk";
    private static final String VK_ACCOUNT_TYPE = "vk";

    public BoundAccsListCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // A missing body throws JSONException, which becomes a PostExecuteException; a missing
            // accounts array just gives no types.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            JSONArray accounts = body.optJSONArray("accounts");
            List<String> types = new ArrayList<>();
            // The null check in the condition ends the loop at once when the array is absent.
            // Entries that aren't objects are skipped, and an entry without a type adds an empty
            // string.
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                JSONObject account = accounts.optJSONObject(i);
                if (account != null) {
                    types.add(account.optString("type", ""));
                }
            }
            Result result = new Result(types);
            // Keyed by the login from the params, so the flag lands on the account the request
            // asked about; String.valueOf gives "true" or "false".
            Authenticator.getAccountManagerWrapper(getContext()).setUserData(
                    new Account(getParams().login, "com.my.mail"), ACCOUNT_KEY_BOUND_TO_VK,
                    String.valueOf(result.isBoundToVk()));
            return result;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e.getMessage(), e);
        }
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(method = HttpMethod.GET, name = "access_token")
        private final String token;

        @Param(method = HttpMethod.GET, name = "email")
        private final String login;

        public Params(String token, String login) {
            this.token = token;
            this.login = login;
        }
    }

    /** The networks of the bound accounts, as the server names them. */
    public static class Result {

        private final List<String> types;

        Result(List<String> types) {
            this.types = types;
        }

        /**
         * Exact, case-sensitive match, so a type "VK" would not count.
         */
        public boolean isBoundToVk() {
            return types.contains(VK_ACCOUNT_TYPE);
        }
    }
}
