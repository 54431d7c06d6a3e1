package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.HelpersParser;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.helpers.DTOHelper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends one change of a helper to the server: its "id", the new "state" when the change sets one,
 * and whether its show and close counts go up by one; the answer's "body" is the helper as the
 * server keeps it after the change. The path and the fields are guesses, made like those of the
 * commands beside it.
 */
@LogConfig(logLevel = Level.D, logTag = "UpdateHelperCommand")
@UrlPath(pathSegments = {"api", "v1", "helpers", "update"})
public class UpdateHelperCommand extends PostServerRequest<UpdateHelperCommand.Params, DTOHelper> {

    public UpdateHelperCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected DTOHelper onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            return HelpersParser.parseHelper(new JSONObject(response.getText()).getJSONObject("body"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final int helperId;

        @Param(method = HttpMethod.POST, name = "state")
        private final Boolean state;

        @Param(method = HttpMethod.POST, name = "show")
        private final boolean incrementShowCount;

        @Param(method = HttpMethod.POST, name = "close")
        private final boolean incrementCloseCount;

        public Params(MailboxContext mailboxContext, HelperUpdateTransaction transaction) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            this.helperId = transaction.getHelperId();
            this.state = transaction.hasState() ? transaction.getState() : null;
            this.incrementShowCount = transaction.shouldIncrementShowCount();
            this.incrementCloseCount = transaction.shouldIncrementCloseCount();
        }
    }
}
