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
 * Sends the read and flag marks that threads got on the device to the server: for each thread its
 * server id, whether it is unread and whether it is flagged. The server answers with its status
 * only. The path and the JSON fields are guesses: nothing else in the code names them.
 */
@LogConfig(logLevel = Level.D, logTag = "MarkThreadCommand")
@UrlPath(pathSegments = {"api", "v1", "threads", "mark"})
public class MarkThreadCommand extends PostServerRequest<MarkThreadCommand.Params, EmptyResult> {

    public MarkThreadCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "threads", useGetter = true, getterName = "getThreadsJson")
        private final List<MailThreadRepresentation> threads;

        private Params(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager,
                       List<MailThreadRepresentation> threads) {
            super(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, activeProfileManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.threads = threads;
        }

        /** The local ids of the threads sent, whose marks are cleared once the server took them. */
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
                    array.put(new JSONObject()
                            .put("id", thread.getMailThreadId())
                            .put("unread", thread.isUnread())
                            .put("flagged", thread.isFlagged()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return array.toString();
        }

        public static class Builder {
            private final List<MailThreadRepresentation> threads = new ArrayList<>();

            public Builder addThread(MailThreadRepresentation thread) {
                threads.add(thread);
                return this;
            }

            public Params build(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager) {
                return new Params(mailboxContext, activeProfileManager, new ArrayList<>(threads));
            }
        }
    }
}
