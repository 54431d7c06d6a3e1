/*
 * Sends the ids given to Params as one JSON array string in the POST parameter "ids", then
 * discards the answer and returns an empty result. The account and folder state come from the
 * mailbox through the data manager, as in the other mailbox requests.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Arrays;

import org.json.JSONArray;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Drops filters of the account on the server by their ids ("ids", a JSON array, named like the
 * letter requests' ids); the server answers with its status only.
 */
@LogConfig(logLevel = Level.D, logTag = "RemoveFiltersCommand")
@UrlPath(pathSegments = {"api", "v1", "filters", "remove"})
public class RemoveFiltersCommand extends PostServerRequest<RemoveFiltersCommand.Params, EmptyResult> {

    public RemoveFiltersCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // Nothing in the answer's body is read.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "ids", useGetter = true, getterName = "getIdsJson")
        private final String[] filterIds;

        /**
         * The varargs array is kept as passed, not copied, so a caller that changes it afterwards
         * changes what getIdsJson produces.
         */
        public Params(MailboxContext mailboxContext, DataManager dataManager, String... filterIds) {
            super(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.filterIds = filterIds;
        }

        public String getIdsJson() {
            // For the ids "7" and "9" this gives ["7","9"]; with no ids it gives an empty array,
            // [].
            return new JSONArray(Arrays.asList(filterIds)).toString();
        }
    }
}
