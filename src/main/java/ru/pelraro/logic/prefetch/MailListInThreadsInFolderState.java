/*
 * Runs a two-step prefetch over the folder's threads. A database select finds the letters stored
 * without content, and the prefetch turns its result into a command that fetches their bodies by
 * id. That command is added only after the select returns, so the second step hangs on the first
 * and is skipped when nothing is found. Mode events return to the matching list state, and new
 * mail completes.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchBodiesByMessageIds;
import ru.pelraro.logic.cmd.prefetch.SelectNewBodylessMailsInThreadInFolderCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * After the thread list of a folder: prefetches the bodies of the letters in the folder's threads
 * that are stored without content; the chain ends there.
 */
public class MailListInThreadsInFolderState extends PrefetcherState {

    public MailListInThreadsInFolderState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext) {
        super(container, dataManager, mailboxContext);
    }

    private void openThreadOrMailList(MailboxContext mailboxContext, StateContainer.Mode mode) {
        if (mode == StateContainer.Mode.THREAD) {
            changeState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        } else if (mode == StateContainer.Mode.MAIL) {
            changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        }
    }

    @Override
    OrdinaryPrefetch createPrefetch() {
        final Context context = getDataManager().getApplicationContext();
        // An anonymous subclass hooks each executed command, so the select's result can add more
        // work to the same prefetch.
        OrdinaryPrefetch prefetch = new OrdinaryPrefetch(context, getMailboxContext()) {
            @Nullable
            @Override
            protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
                // The base call runs the command first. The result is returned unchanged after it
                // is inspected, so other commands behave as in a plain prefetch.
                T result = super.onExecuteCommand(command, executorSelector);
                // Only the select with a CommonResponse result is inspected; any other command or
                // result type passes through.
                if (command instanceof SelectNewBodylessMailsInThreadInFolderCmd && result instanceof AsyncDbHandler.CommonResponse) {
                    List<?> mails = ((AsyncDbHandler.CommonResponse<?, ?>) result).getList();
                    List<String> messageIds = new ArrayList<>();
                    // A null list counts as empty, so no body command is added.
                    if (mails != null) {
                        for (Object mail : mails) {
                            // Each item is cast to MailMessage, so an entry of another type throws
                            // ClassCastException.
                            messageIds.add(((MailMessage) mail).getId());
                        }
                    }
                    if (!messageIds.isEmpty()) {
                        // Queued on this same prefetch after the select, with every id in one
                        // command: three bodyless letters give one command with three ids.
                        addCommand(new PrefetchBodiesByMessageIds(context, getMailboxContext(), glideParamsProvider, messageIds));
                    }
                }
                return result;
            }
        };
        prefetch.addCommand(new SelectNewBodylessMailsInThreadInFolderCmd(context, getMailboxContext()));
        return prefetch;
    }

    @Override
    void onModeChanged(MailboxContext mailboxContext, StateContainer.Mode mode) {
        openThreadOrMailList(mailboxContext, mode);
    }

    @Override
    void onModeChangedWithId(MailboxContext mailboxContext, long id, StateContainer.Mode mode) {
        openThreadOrMailList(mailboxContext, mode);
    }

    @Override
    void onNewMail(MailboxContext mailboxContext) {
        completeWith(mailboxContext);
    }

    @Override
    void onModeSelected(MailboxContext mailboxContext, StateContainer.Mode mode) {
        openThreadOrMailList(mailboxContext, mode);
    }
}
