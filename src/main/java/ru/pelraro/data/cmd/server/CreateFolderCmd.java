/*
 * Posts a new folder's name and optional parent id to the folders add path and returns the id the
 * server assigns. The fields marked with @Param go out as POST fields, alongside the account and
 * folder state of the base params. onPostExecuteRequest reads only that id from the JSON answer.
 */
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
 * Creates a folder of the account on the server, under its parent when it has one. The answer is
 * the new folder's id.
 */
@LogConfig(logLevel = Level.D, logTag = "CreateFolderCmd")
@UrlPath(pathSegments = {"api", "v1", "folders", "add"})
public class CreateFolderCmd extends PostServerRequest<CreateFolderCmd.Params, Long> {

    public CreateFolderCmd(Context context, Params params) {
        super(context, params);
    }

    /**
     * Reads "id" from the answer's body.
     */
    @Override
    protected Long onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            // A missing "body" or "id" ends in a PostExecuteException rather than a default id, so
            // a caller never gets a made-up folder id.
            return new JSONObject(response.getText()).getJSONObject("body").getLong("id");
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * The name is sent as given: no trimming, length or emptiness check happens here.
         */
        @Param(method = HttpMethod.POST, name = "name")
        private final String name;

        /** Not sent for a top folder. */
        @Nullable
        @Param(method = HttpMethod.POST, name = "parent")
        private final Long parentId;

        /**
         * Passing null as parentId gives a folder with no parent field in the request.
         */
        public Params(AccountInfo accountInfo, FolderState folderState, String name, @Nullable Long parentId) {
            super(accountInfo, folderState);
            this.name = name;
            this.parentId = parentId;
        }
    }
}
