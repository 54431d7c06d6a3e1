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
 * Tells the server that the letters with the given server ids are spam (they go to the spam
 * folder), or that they are not (they leave it for the inbox). The server answers with its status
 * only. The path and the field names are guesses, made like those of
 * {@link UnsubscribeMessagesCommand}: nothing else in the code names them.
 */
@LogConfig(logLevel = Level.D, logTag = "SpamMessagesCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "spam"})
public class SpamMessagesCommand extends PostServerRequest<SpamMessagesCommand.Params, EmptyResult> {

    public SpamMessagesCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "ids", useGetter = true, getterName = "getIdsJson")
        private final String[] messageIds;

        @Param(method = HttpMethod.POST, name = "spam")
        private final boolean spam;

        public Params(MailboxContext mailboxContext, boolean spam, String... messageIds) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            this.spam = spam;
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
