package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Changes settings of the account's profile on the server; what changes is in the params (for
 * example MailCheckUserEditParams). The server answers with its status only.
 */
@LogConfig(logLevel = Level.D, logTag = "UserEditCommand")
@UrlPath(pathSegments = {"api", "v1", "user", "edit"})
public class UserEditCommand extends PostServerRequest<UserEditCommand.Params, EmptyResult> {

    public UserEditCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    /**
     * The account the edit is for; subclasses add the fields they change.
     */
    public static class Params extends ServerCommandEmailParams {

        public Params(AccountInfo accountInfo, FolderState folderState) {
            super(accountInfo, folderState);
        }
    }
}
