package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Saves files of a letter (its server id, the files' part ids) into a folder of the mailbox's cloud.
 * The server answers with the ids of the files saved and the cloud's space after the save. The path
 * and the field names are guesses: nothing else in the code names them.
 */
@LogConfig(logLevel = Level.D, logTag = "SaveAttachesToCloudCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "attaches", "cloud"})
public class SaveAttachesToCloudCommand extends PostServerRequest<SaveAttachesToCloudCommand.Params, SaveAttachesToCloudCommand.Result> {

    public SaveAttachesToCloudCommand(Context context, Params params) {
        super(context, params);
    }

    /**
     * Reads the body's "saved" (the part ids) and "cloud" (as the user data gives it).
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            JSONArray saved = body.getJSONArray("saved");
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < saved.length(); i++) {
                ids.add(saved.getString(i));
            }
            JSONObject cloud = body.optJSONObject("cloud");
            return new Result(ids, cloud == null ? null : RefreshUserDataCmd.cloudInfo(cloud));
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String messageId;

        @Param(method = HttpMethod.POST, name = "attach_ids", useGetter = true, getterName = "getAttachIdsJson")
        private final List<String> attachIds;

        @Param(method = HttpMethod.POST, name = "folder")
        private final String folder;

        public Params(MailboxContext mailboxContext, String messageId, List<String> attachIds, String folder) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            this.messageId = messageId;
            this.attachIds = attachIds;
            this.folder = folder;
        }

        public String getAttachIdsJson() {
            return new JSONArray(attachIds).toString();
        }
    }

    public static class Result {
        private final List<String> savedIds;
        private final UserMailCloudInfo cloudInfo;

        public Result(List<String> savedIds, UserMailCloudInfo cloudInfo) {
            this.savedIds = savedIds;
            this.cloudInfo = cloudInfo;
        }

        public List<String> getSavedIds() {
            return savedIds;
        }

        public UserMailCloudInfo getCloudInfo() {
            return cloudInfo;
        }
    }
}
