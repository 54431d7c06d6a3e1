package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.data.entities.MailThreadRepresentation;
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
 * Sends the moves that threads got on the device to the server: for each thread its server id, the
 * folder it was moved from (the first folder of its local changes payload, as MoveThreadsDbCmd
 * stores it) and the folder it is in now. The server answers with its status only. The path and
 * the JSON fields are guesses, made like those of {@link MarkThreadCommand}: nothing in the first
 * commit names them.
 */
@LogConfig(logLevel = Level.D, logTag = "MoveThreadsCommand")
@UrlPath(pathSegments = {"api", "v1", "threads", "move"})
public class MoveThreadsCommand extends PostServerRequest<MoveThreadsCommand.Params, EmptyResult> {

    public MoveThreadsCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "threads", useGetter = true, getterName = "getThreadsJson")
        private final List<MailThreadRepresentation> threads;

        public Params(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager,
                      List<MailThreadRepresentation> threads) {
            super(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, activeProfileManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.threads = new ArrayList<>(threads);
        }

        /** The local ids of the threads sent, whose move marks are cleared once the server took them. */
        public Collection<Integer> getIds() {
            List<Integer> ids = new ArrayList<>(threads.size());
            for (MailThreadRepresentation thread : threads) {
                ids.add(thread.getId());
            }
            return ids;
        }

        public String getThreadsJson() {
            JSONArray array = new JSONArray();
            try {
                for (MailThreadRepresentation thread : threads) {
                    JSONObject item = new JSONObject()
                            .put("id", thread.getMailThreadId())
                            .put("folder_to", thread.getFolderId());
                    List<Long> from = thread.getPayloadAsFoldersList();
                    if (from != null && !from.isEmpty()) {
                        item.put("folder", from.get(0));
                    }
                    array.put(item);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return array.toString();
        }
    }
}
