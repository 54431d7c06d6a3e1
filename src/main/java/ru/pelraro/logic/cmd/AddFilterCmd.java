/*
 * Adds a mail filter on the server and records why the add failed. The constructor queues an
 * AddFilterCommand built from the mailbox's account and folder state. onExecuteCommand inspects
 * each finished command: after a successful, uncancelled add it queues a FiltersLoader, and it
 * turns the server's error string into the alreadyExists or overLimit flag that callers read after
 * the run.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.AddFilterCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class AddFilterCmd extends CheckFilterExistingCmd {
    private boolean alreadyExists;
    private boolean overLimit;
    private final MailboxContext mailboxContext;

    public AddFilterCmd(Context context, MailboxContext mailboxContext, FilterParameters parameters) {
        super(context, mailboxContext, parameters);
        this.mailboxContext = mailboxContext;
        AccountInfo accountInfo = MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.getInstance(context));
        FolderState folderState = MailboxContextUtil.toFolderState(mailboxContext);
        addCommand(new AddFilterCommand(context, new AddFilterCommand.Params(accountInfo, folderState, parameters)));
    }

    @Override
    @CheckForNull
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        // The parent runs the command first, and its status, which may be null, is returned
        // unchanged after the checks below.
        T status = super.onExecuteCommand(command, executorSelector);
        // An added filter is stored as the server keeps it.
        if (command instanceof AddFilterCommand && NetworkCommand.statusOK(status) && !isCancelled()) {
            // No reload is queued once the command has been cancelled.
            addCommand(new FiltersLoader(context, mailboxContext));
        }
        if (command instanceof AddFilterCommand && status instanceof CommandStatus.ERROR) {
            CommandStatus.ERROR errorCommandStatus = (CommandStatus.ERROR) status;
            // Only a String payload is examined: "over_limit" sets overLimit and "exists" sets
            // alreadyExists, while any other string or payload type leaves both flags false.
            if (errorCommandStatus.getData() instanceof String) {
                String data = (String) errorCommandStatus.getData();
                if (data.equals("over_limit")) {
                    overLimit = true;
                } else if (data.equals("exists")) {
                    alreadyExists = true;
                }
            }
        }
        return status;
    }

    /**
     * Stays false until an add command has failed with "exists".
     */
    public boolean isAlreadyExists() {
        return alreadyExists;
    }

    public boolean isOverLimit() {
        return overLimit;
    }
}
