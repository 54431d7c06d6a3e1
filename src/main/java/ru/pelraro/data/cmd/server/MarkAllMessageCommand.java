package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Marks every letter of a folder on the server, as the local folder operation did. With a mark
 * time set, letters that came after it are left as they are.
 */
@LogConfig(logLevel = Level.D, logTag = "MarkAllMessageCommand")
@UrlPath(pathSegments = {"api", "v1", "folders", "messages", "mark"})
public class MarkAllMessageCommand extends PostServerRequest<MarkAllMessageCommand.Params, MarkAllMessageCommand.Result> {

    public MarkAllMessageCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) {
        return new Result();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "folder")
        private final long folderId;

        @Param(method = HttpMethod.POST, name = "time")
        private final long markTime;

        /** Sent as 0 when the letters are marked read. */
        @Param(method = HttpMethod.POST, name = "unread", useGetter = true, getterName = "getUnreadValue")
        private final MarkSyncOperation operation;

        private Params(AccountInfo accountInfo, FolderState folderState, long folderId, long markTime,
                       MarkSyncOperation operation) {
            super(accountInfo, folderState);
            this.folderId = folderId;
            this.markTime = markTime;
            this.operation = operation;
        }

        /** The params that replay a folder mark done while offline. */
        public static Params markSyncOperation(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager,
                                               long folderId, long markTime, MarkSyncOperation operation) {
            return new Params(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, activeProfileManager),
                    MailboxContextUtil.toFolderState(mailboxContext), folderId, markTime, operation);
        }

        public int getUnreadValue() {
            return operation == MarkSyncOperation.UNSET_UNREAD ? 0 : 1;
        }
    }

    /** The server answers with its status only. */
    public static class Result extends EmptyResult {
    }
}
