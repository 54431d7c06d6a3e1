package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Confirms the deletion of the account with the code sent to its phone, checked against the token
 * the code was sent for; the caller reads the answer its own way.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "delete", "confirm"})
public abstract class DeleteAccountConfirmCommand<P extends DeleteAccountConfirmCommand.Params, T> extends PostServerRequest<P, T> {

    public DeleteAccountConfirmCommand(Context context, P params) {
        super(context, params);
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "reg_token")
        private final String regTokenId;

        @Param(method = HttpMethod.POST, name = "code")
        private final String code;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String regTokenId, String code) {
            super(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.regTokenId = regTokenId;
            this.code = code;
        }
    }
}
