/*
 * Builds the server commands that change the profile of one mailbox's account. The factory keeps
 * the Android context and the mailbox context, and each create call reads the account info and
 * folder state from them at that moment. ChangeNameCommand posts to api/v1/user/edit, the same
 * path UserEditCommand uses, with the names as POST fields "firstname" and "lastname". Its result
 * is an EmptyResult, so a caller learns only whether the command succeeded, not what the server
 * stored.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;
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
 * Makes the commands that change the profile of the mailbox context's account.
 */
public class UserEditCommandFactory {

    private final Context context;
    private final MailboxContext mailboxContext;

    public UserEditCommandFactory(Context context, MailboxContext mailboxContext) {
        this.context = context;
        this.mailboxContext = mailboxContext;
    }

    /**
     * Account info and folder state are built fresh on each call rather than kept in the factory,
     * so each command carries the mailbox context's state as it is when the command is made.
     */
    public ChangeNameCommand createChangeNameCommand(String firstName, String lastName) {
        return new ChangeNameCommand(context, new ChangeNameCommand.Params(
                MailboxContextUtil.createAccountInfoWithContext(mailboxContext, context),
                MailboxContextUtil.toFolderState(mailboxContext), firstName, lastName));
    }

    /**
     * Sets the account's first and last name.
     */
    @LogConfig(logLevel = Level.D, logTag = "ChangeNameCommand")
    @UrlPath(pathSegments = {"api", "v1", "user", "edit"})
    public static class ChangeNameCommand extends PostServerRequest<ChangeNameCommand.Params, EmptyResult> {

        public ChangeNameCommand(Context context, Params params) {
            super(context, params);
        }

        @Override
        protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
            // The response body is not read, so the result holds no data.
            return new EmptyResult();
        }

        public static class Params extends ServerCommandEmailParams {

            @Param(method = HttpMethod.POST, name = "firstname")
            private final String firstName;
            @Param(method = HttpMethod.POST, name = "lastname")
            private final String lastName;

            public Params(AccountInfo accountInfo, FolderState folderState, String firstName, String lastName) {
                super(accountInfo, folderState);
                this.firstName = firstName;
                this.lastName = lastName;
            }
        }
    }
}
