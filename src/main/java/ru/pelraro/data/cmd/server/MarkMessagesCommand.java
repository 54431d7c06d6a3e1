package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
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
 * Sends the read and flag marks that letters got on the device to the server: for each letter its
 * server id, whether it is unread and whether it is flagged. The server answers with its status
 * only. The path and the JSON fields are guesses, made like those of {@link MarkThreadCommand}:
 * nothing else in the code names them.
 */
@LogConfig(logLevel = Level.D, logTag = "MarkMessagesCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "mark"})
public class MarkMessagesCommand extends PostServerRequest<MarkMessagesCommand.Params, EmptyResult> {

    public MarkMessagesCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "messages", useGetter = true, getterName = "getMessagesJson")
        private final List<MailMessage> messages;

        public Params(MailboxContext mailboxContext, List<MailMessage> messages) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            this.messages = new ArrayList<>(messages);
        }

        /** The server ids of the letters sent, whose marks are cleared once the server took them. */
        public String[] getIds() {
            String[] ids = new String[messages.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = messages.get(i).getId();
            }
            return ids;
        }

        public String getMessagesJson() {
            JSONArray array = new JSONArray();
            try {
                for (MailMessage message : messages) {
                    array.put(new JSONObject()
                            .put("id", message.getId())
                            .put("unread", message.isUnread())
                            .put("flagged", message.isFlagged()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return array.toString();
        }
    }
}
