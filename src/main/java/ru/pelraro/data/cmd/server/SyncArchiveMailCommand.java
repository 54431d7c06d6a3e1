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
 * Sends a letter (or a whole thread) that was moved to the archive folder on the device to the
 * server: its server id, the folder it left and the archive folder. The server answers with its
 * status only. The path and the field names are guesses: nothing else in the code names them.
 */
@LogConfig(logLevel = Level.D, logTag = "SyncArchiveMailCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "archive"})
public class SyncArchiveMailCommand extends PostServerRequest<SyncArchiveMailCommand.Params, EmptyResult> {

    public SyncArchiveMailCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String mailId;

        /** 1 when the id is a thread's, 0 for one letter. */
        @Param(method = HttpMethod.POST, name = "is_thread", useGetter = true, getterName = "getThreadValue")
        private final boolean thread;

        @Param(method = HttpMethod.POST, name = "folder_from", useGetter = true, getterName = "getFolderFromValue")
        private final long folderFrom;

        @Param(method = HttpMethod.POST, name = "folder", useGetter = true, getterName = "getFolderValue")
        private final long folder;

        public Params(MailboxContext mailboxContext, String mailId, boolean thread, long folderFrom, long folder) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            this.mailId = mailId;
            this.thread = thread;
            this.folderFrom = folderFrom;
            this.folder = folder;
        }

        public int getThreadValue() {
            return thread ? 1 : 0;
        }

        public String getFolderFromValue() {
            return String.valueOf(folderFrom);
        }

        public String getFolderValue() {
            return String.valueOf(folder);
        }
    }
}
