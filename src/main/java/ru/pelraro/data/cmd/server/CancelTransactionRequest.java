package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.ActiveProfileManager;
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
 * Cancels the money transfer of a money attachment on the server; the server answers with its
 * status only. The path and the parameter's name are guesses: nothing else in the code names
 * them.
 */
@LogConfig(logLevel = Level.D, logTag = "CancelTransactionRequest")
@UrlPath(pathSegments = {"api", "v1", "money", "transaction", "cancel"})
public class CancelTransactionRequest extends PostServerRequest<CancelTransactionRequest.Params, EmptyResult> {

    public CancelTransactionRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "transaction_id")
        private final String transactionId;

        public Params(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager, String transactionId) {
            super(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, activeProfileManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.transactionId = transactionId;
        }
    }
}
