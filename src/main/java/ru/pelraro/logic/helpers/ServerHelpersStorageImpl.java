/*
 * Builds the server commands for helpers but does not run them; each wraps its request command in
 * AuthorizedCommandImpl with the mailbox context's login and folder state, so the caller executes
 * the returned command and reads its result.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;

import ru.pelraro.data.cmd.server.LoadHelpersCommand;
import ru.pelraro.data.cmd.server.UpdateHelperCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * The helpers the server keeps for an account, reached through the account's authorized server
 * commands: LoadHelpersCommand for all of them, UpdateHelperCommand for one change.
 */
public class ServerHelpersStorageImpl implements ServerHelpersStorage {

    private final Context context;

    public ServerHelpersStorageImpl(Context context) {
        // Holding the application context instead of the given one keeps an activity from being
        // held for as long as this instance lives.
        this.context = context.getApplicationContext();
    }

    @Override
    public Command<?, Object> createLoadCommand(MailboxContext mailboxContext) {
        // The folder state comes from the same mailbox context twice: once for the authorization
        // wrapper and once in the load command's email params beside the account info.
        return AuthorizedCommandImpl.wrap(context, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext),
                new LoadHelpersCommand(context, new ServerCommandEmailParams(
                        MailboxContextUtil.createAccountInfo(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext))));
    }

    @Override
    public Command<?, Object> createUpdateCommand(MailboxContext mailboxContext, HelperUpdateTransaction transaction) {
        return AuthorizedCommandImpl.wrap(context, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext),
                new UpdateHelperCommand(context, new UpdateHelperCommand.Params(mailboxContext, transaction)));
    }
}
