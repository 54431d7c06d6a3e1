package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;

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
 * Unsubscribes the mailbox from the mailing lists that sent the given letters (their server ids).
 * The server answers with its status only. The path and the field name are guesses: nothing else in
 * the code names them.
 */
@LogConfig(logLevel = Level.D, logTag = "UnsubscribeMessagesCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "unsubscribe"})
public class UnsubscribeMessagesCommand extends PostServerRequest<UnsubscribeMessagesCommand.Params, EmptyResult> {

    public UnsubscribeMessagesCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "ids", useGetter = true, getterName = "getIdsJson")
        private final String[] messageIds;

        public Params(MailboxContext mailboxContext, String... messageIds) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            this.messageIds = messageIds;
        }

        public String getIdsJson() {
            JSONArray array = new JSONArray();
            for (String id : messageIds) {
                array.put(id);
            }
            return array.toString();
        }
    }
}
