package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Gets the next page of a mail list: the server sync runs first, and once it has answered (after a
 * new authorization if it was refused) the database load reads the page. The command's result is
 * the sync's status.
 */
public class GetMoreCmd extends AuthorizedCommandImpl {

    private final Command<?, ?> loadCommand;
    private final Command<?, ?> syncCommand;
    private Object syncStatus;

    public GetMoreCmd(Context context, MailboxContext mailboxContext, Command<?, ?> loadCommand, Command<?, ?> syncCommand) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.loadCommand = loadCommand;
        this.syncCommand = syncCommand;
        addCommand(syncCommand);
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command == syncCommand && !(result instanceof NetworkCommandStatus.NO_AUTH)) {
            syncStatus = result;
            addCommand(loadCommand);
        } else if (command == loadCommand) {
            setResult(syncStatus);
        }
        return result;
    }
}
