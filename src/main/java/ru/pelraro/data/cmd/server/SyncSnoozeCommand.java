package ru.pelraro.data.cmd.server;

import android.content.Context;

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
 * Sends a letter's snooze set or removed on the device to the server: the letter, the time it
 * comes back (as the device stored it) and whether the snooze was removed. The server answers with its status
 * only. The path and the field names are guesses: nothing else in the code names them.
 */
@LogConfig(logLevel = Level.D, logTag = "SyncSnoozeCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "snooze"})
public class SyncSnoozeCommand extends PostServerRequest<SyncSnoozeCommand.Params, EmptyResult> {

    public SyncSnoozeCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String messageId;

        @Param(method = HttpMethod.POST, name = "date", useGetter = true, getterName = "getDateValue")
        private final long date;

        @Param(method = HttpMethod.POST, name = "remove", useGetter = true, getterName = "getRemoveValue")
        private final boolean remove;

        public Params(MailboxContext mailboxContext, String messageId, long date, boolean remove) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            this.messageId = messageId;
            this.date = date;
            this.remove = remove;
        }

        public String getDateValue() {
            return String.valueOf(date);
        }

        public int getRemoveValue() {
            return remove ? 1 : 0;
        }
    }
}
