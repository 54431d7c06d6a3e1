package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.DependentStatusCmd;

/**
 * Runs one command with the mailbox's authorization; the status is that command's status.
 */
public class SimpleDependentStatusCmd<C extends Command<?, ?>> extends DependentStatusCmd {

    private final C command;

    public SimpleDependentStatusCmd(Context context, MailboxContext mailboxContext, C command) {
        super(context, command.getClass(), MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        this.command = command;
        addCommand(command);
    }

    /**
     * The command this one runs.
     */
    public C unwrapCommand() {
        return command;
    }
}
