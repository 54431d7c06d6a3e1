/*
 * The removal is the group's only command at first. onExecuteCommand takes its answer as the
 * group's result and, only when the status is OK and the group is not cancelled, queues a
 * FiltersLoader. The loader's own result never replaces that status.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.RemoveFiltersCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

/**
 * Drops filters on the server, then stores the account's filters as the server keeps them; the
 * group ends with the status of the drop.
 */
public class DeleteFiltersCmd extends CommandGroup {

    /**
     * Kept only so the reload can be built after the removal has answered.
     */
    private final Context context;
    private final MailboxContext mailboxContext;

    public DeleteFiltersCmd(Context context, MailboxContext mailboxContext, String... filterIds) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        addCommand(new RemoveFiltersCommand(context,
                new RemoveFiltersCommand.Params(mailboxContext, CommonDataManager.getInstance(context), filterIds)));
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof RemoveFiltersCommand) {
            setResult(result);
            // A failed or cancelled removal leaves the stored filters as they were.
            if (NetworkCommand.statusOK(result) && !isCancelled()) {
                addCommand(new FiltersLoader(context, mailboxContext));
            }
        }
        return result;
    }
}
