package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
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
 * Creates the account's archive folder on the server. For a shared folder the archive is made in
 * the box that owns it, named by that folder's id. The answer is the new folder's id.
 */
@LogConfig(logLevel = Level.D, logTag = "CreateArchiveFolderCmd")
@UrlPath(pathSegments = {"api", "v1", "folders", "archive", "add"})
public class CreateArchiveFolderCmd extends PostServerRequest<CreateArchiveFolderCmd.Params, Long> {

    public CreateArchiveFolderCmd(Context context, Params params) {
        super(context, params);
    }

    /**
     * Reads "id" from the answer's body.
     */
    @Override
    protected Long onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            return new JSONObject(response.getText()).getJSONObject("body").getLong("id");
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        /** A shared folder whose owner gets the archive; not sent for the user's own box. */
        @Nullable
        @Param(method = HttpMethod.POST, name = "folder")
        private final Long sharedFolderId;

        public Params(AccountInfo accountInfo, FolderState folderState, @Nullable Long sharedFolderId) {
            super(accountInfo, folderState);
            this.sharedFolderId = sharedFolderId;
        }
    }
}
