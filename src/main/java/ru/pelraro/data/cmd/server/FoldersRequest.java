package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.GrantsParser;
import ru.pelraro.data.cmd.server.parser.MailboxFolderParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.models.business.FolderGrants;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server for the folder list of the account. The answer's "body" holds a "folders"
 * array, read by the same parsers as the thread status answer: folders and their grants come from
 * one snapshot; the caller merges both into the database.
 */
@LogConfig(logLevel = Level.D, logTag = "FoldersRequest")
@UrlPath(pathSegments = {"api", "v1", "folders"})
public class FoldersRequest extends GetServerRequest<ServerCommandEmailParams, FolderContainer> {

    public FoldersRequest(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected FolderContainer onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONArray folders = new JSONObject(response.getText()).getJSONObject("body").getJSONArray("folders");
            List<FolderGrants> grants = GrantsParser.parse(folders, getLogin());
            List<MailBoxFolder> parsedFolders = new MailboxFolderParser(new FolderMatcherImpl(getContext()), getLogin()).parse(folders);
            return new FolderContainer(parsedFolders, grants);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }
}
