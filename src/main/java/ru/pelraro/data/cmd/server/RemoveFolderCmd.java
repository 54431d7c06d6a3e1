/*
 * Posts the id of one folder to remove, with the account and folder state the caller passes in,
 * and returns an empty result without reading the answer's body. Unlike the sibling commands,
 * Params takes a ready-made AccountInfo rather than building one from a mailbox.
 */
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
 * Removes a folder of the account on the server.
 */
@LogConfig(logLevel = Level.D, logTag = "RemoveFolderCmd")
@UrlPath(pathSegments = {"api", "v1", "folders", "remove"})
public class RemoveFolderCmd extends PostServerRequest<RemoveFolderCmd.Params, EmptyResult> {

    public RemoveFolderCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * The server's folder id, sent as the POST parameter "id".
         */
        @Param(method = HttpMethod.POST, name = "id")
        private final long id;

        public Params(AccountInfo accountInfo, FolderState folderState, long id) {
            super(accountInfo, folderState);
            this.id = id;
        }
    }
}
