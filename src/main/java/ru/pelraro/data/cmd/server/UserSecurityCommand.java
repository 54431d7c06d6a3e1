package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server how well the mailbox is protected and keeps the answer in the account's user
 * data ("account_key_security_info"), where the promo sheets read it later.
 */
@LogConfig(logLevel = Level.D, logTag = "UserSecurityCommand")
@UrlPath(pathSegments = {"api", "v1", "user", "security"})
public class UserSecurityCommand extends GetServerRequest<ServerCommandEmailParams, UserSecurityCommand.UserSecurity> {

    private static final String KEY_SECURITY_INFO = "account_key_security_info";

    public UserSecurityCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected UserSecurity onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            String body = new JSONObject(response.getText()).getJSONObject("body").toString();
            UserSecurity security = UserSecurity.parse(body);
            Authenticator.getAccountManagerWrapper(getContext())
                    .setUserData(new Account(getParams().getLogin(), "com.my.mail"), KEY_SECURITY_INFO, body);
            return security;
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    /**
     * The stored answer: the type of the mailbox's weak-protection notice ("npc_type"; "0" or
     * empty when there is none).
     */
    public static class UserSecurity {

        private final String npcType;

        public UserSecurity(@NonNull String npcType) {
            this.npcType = npcType;
        }

        @NonNull
        public String getNpcType() {
            return npcType;
        }

        /**
         * Reads the stored JSON; a missing value throws, so the caller shows no notice.
         */
        @NonNull
        public static UserSecurity parse(@Nullable String json) throws JSONException {
            if (json == null) {
                throw new JSONException("No security info");
            }
            return new UserSecurity(new JSONObject(json).optString("npc_type"));
        }
    }
}
