package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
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
 * Moves every letter of a folder to another folder on the server. With a move time set, only the
 * letters that were in the folder by then move, so letters that came later stay.
 */
@LogConfig(logLevel = Level.D, logTag = "MoveAllMessageCommand")
@UrlPath(pathSegments = {"api", "v1", "folders", "messages", "move"})
public class MoveAllMessageCommand extends PostServerRequest<MoveAllMessageCommand.Params, MoveAllMessageCommand.Result> {

    public MoveAllMessageCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) {
        return new Result();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "folder")
        private final long folderFrom;

        @Param(method = HttpMethod.POST, name = "folder_to")
        private final long folderTo;

        @Param(method = HttpMethod.POST, name = "time")
        private long moveTime;

        public Params(long folderFrom, long folderTo, AccountInfo accountInfo, FolderState folderState) {
            super(accountInfo, folderState);
            this.folderFrom = folderFrom;
            this.folderTo = folderTo;
        }

        public Params withMoveTime(long moveTime) {
            this.moveTime = moveTime;
            return this;
        }
    }

    /** The server answers with its status only. */
    public static class Result extends EmptyResult {
    }
}
