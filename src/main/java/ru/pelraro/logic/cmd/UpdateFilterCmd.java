/*
 * Sends a filter update to the server as a queued sub-command and, once it succeeds, records the
 * returned filter id and queues a reload of the filters. The constructor adds the
 * UpdateFilterCommand, and onExecuteCommand checks its result after the parent has run it.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.UpdateFilterCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class UpdateFilterCmd extends CheckFilterExistingCmd {

    private final MailboxContext mailboxContext;
    private String filterId;

    public UpdateFilterCmd(Context context, MailboxContext mailboxContext, FilterParameters filter, String filterId) {
        super(context, mailboxContext, filter, filterId);
        this.mailboxContext = mailboxContext;
        addCommand(new UpdateFilterCommand(context, new UpdateFilterCommand.Params(mailboxContext, CommonDataManager.getInstance(context), filter, filterId)));

    }

    /**
     * Returns null until the update command succeeds; the id given to the constructor is passed
     * only to the parent.
     */
    public String getFilterId() {
        return filterId;
    }

    @Override
    @CheckForNull
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof UpdateFilterCommand) {
            if (result != null) {
                // A failed, null or cancelled run leaves filterId unset and queues no reload.
                if (NetworkCommand.statusOK(result) && !isCancelled()) {
                    filterId = ((UpdateFilterCommand) command).getOkData((CommandStatus.OK) result).getId();
                    addCommand(new FiltersLoader(context, mailboxContext));
                }
            }
        }
        return result;
    }
}
