package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the server to delete the account the command is made for; the server sends a confirmation
 * code to the account's phone and answers like {@link TokensSendCommand}.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "delete"})
public class DeleteAccountCommand extends PostServerRequest<DeleteAccountCommand.Params, TokenResult> {

    public DeleteAccountCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected TokenResult onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            return new TokenResult(body.getString("reg_token"), body.getInt("code_length"), body.getInt("timeout"));
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        public Params(MailboxContext mailboxContext, DataManager dataManager) {
            super(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
        }
    }
}
