/*
 * Asks the server when a list of addresses was last seen and returns them as a map keyed by
 * address. The constructor wraps the list in Params, whose getter sends it as one JSON array
 * string in the "emails" POST field. onPostExecuteRequest reads each entry of the answer into a
 * LastSeen with a millisecond time and a client type. parseClient maps the client string to that
 * type. Any JSON error becomes PostExecuteException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.addressbook.model.LastSeenClient;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks when the given addresses were last seen online: the addresses go as a JSON array
 * ("emails"); the body's "users" list names for each known address its "email", the time
 * ("last_seen", seconds) and the "client" ("web" or "mobile"). Addresses the server does not know
 * are left out of the answer.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadUsersLastSeenCmd")
@UrlPath(pathSegments = {"api", "v1", "users", "last_seen"})
public class LoadUsersLastSeenCmd extends PostServerRequest<LoadUsersLastSeenCmd.Params, UsersLastSeenInfo> {

    public LoadUsersLastSeenCmd(Context context, MailboxContext mailboxContext, List<String> users) {
        super(context, new Params(mailboxContext, context, users));
    }

    @Override
    protected UsersLastSeenInfo onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            // optJSONArray gives null when "users" is missing or is not an array. The loop guard
            // then ends at once, giving an empty map rather than an error.
            JSONArray users = new JSONObject(response.getText()).getJSONObject("body").optJSONArray("users");
            Map<String, UsersLastSeenInfo.LastSeen> lastSeen = new HashMap<>();
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                // "last_seen" arrives in seconds and is scaled to milliseconds, so 1700000000
                // becomes 1700000000000. A missing "email" or "last_seen" throws JSONException.
                // When an address appears twice, the later entry replaces the earlier one in the
                // map.
                lastSeen.put(user.getString("email"), new UsersLastSeenInfo.LastSeen(user.getLong("last_seen") * 1000L,
                        parseClient(user.optString("client"))));
            }
            return new UsersLastSeenInfo(lastSeen);
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    // Matching ignores case, so "Web" and "MOBILE" both match. Locale.ROOT keeps lowercasing the
    // same on every device locale. An empty or unknown string, which is what optString gives for a
    // missing "client", returns null.
    private static LastSeenClient parseClient(String client) {
        switch (client.toLowerCase(Locale.ROOT)) {
            case "web":
                return LastSeenClient.WEB;
            case "mobile":
                return LastSeenClient.MOBILE;
            default:
                return null;
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "emails", useGetter = true, getterName = "getEmailsValue")
        private final List<String> emails;

        public Params(MailboxContext mailboxContext, Context context, List<String> emails) {
            // Account info is built from the mailbox context together with the Android context.
            // Folder state comes from the mailbox context alone.
            super(MailboxContextUtil.createAccountInfoWithContext(mailboxContext, context),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.emails = emails;
        }

        /**
         * Serializes the stored list as one JSON array string, so a list holding "a" and "b" is
         * sent as ["a","b"].
         */
        public String getEmailsValue() {
            return new JSONArray(emails).toString();
        }
    }
}
