/*
 * Prefetches around a letter that was just loaded, in two steps of one prefetch. SelectMailContent
 * reads the letter's stored content, and if it names a previous or next letter, a body prefetch
 * for those ids is added to the same run. On new mail the chain goes to MailAttachmentsState for
 * the same letter when attachments are allowed; otherwise it completes. Mode events return to the
 * folder's list state.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchBodiesByMessageIds;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Prefetches the bodies of the letters next to the one being read: the stored content of the
 * letter names its previous and next letters, whose bodies are then loaded. Then it moves on to
 * the read letter's attachments, or completes.
 */
public class NearbyBodiesState extends PrefetcherState {

    /**
     * The letter being read, used both for the content lookup and for the attachment state that
     * may follow.
     */
    private final String messageId;

    public NearbyBodiesState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext, String messageId) {
        super(container, dataManager, mailboxContext);
        this.messageId = messageId;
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
        // The anonymous subclass lets the select's result add the body command to this same
        // prefetch.
        OrdinaryPrefetch prefetch = new OrdinaryPrefetch(context, getMailboxContext()) {
            @Nullable
            @Override
            protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
                T result = super.onExecuteCommand(command, executorSelector);
                // Only the content select is inspected, and only when it yields a CommonResponse;
                // other commands pass through untouched.
                if (command instanceof SelectMailContent && result instanceof AsyncDbHandler.CommonResponse) {
                    // A null item leaves the list empty, so nothing is added.
                    MailMessageContent content = (MailMessageContent) ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem();
                    List<String> nearby = new ArrayList<>();
                    // Previous goes before next, and either may be absent: a letter with only a
                    // next neighbour gives a list with just that id.
                    if (content != null && content.mPrevMessageId != null) {
                        nearby.add(content.mPrevMessageId);
                    }
                    if (content != null && content.mNextMessageId != null) {
                        nearby.add(content.mNextMessageId);
                    }
                    // With no neighbours no command is queued, and the prefetch ends after the
                    // select.
                    if (!nearby.isEmpty()) {
                        addCommand(new PrefetchBodiesByMessageIds(context, getMailboxContext(), glideParamsProvider, nearby));
                    }
                }
                return result;
            }
        };
        // The select is the only command queued up front; the body command, if any, comes after
        // it. The login comes from the prefetch itself.
        prefetch.addCommand(new SelectMailContent(context, new SelectMailContent.Params(messageId, prefetch.getLogin())));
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
        // The attachment setting is checked when new mail arrives, and MailAttachmentsState checks
        // it again when it runs.
        if (isAttachAllowed()) {
            changeState(new MailAttachmentsState(getStateContainer(), getDataManager(), mailboxContext, messageId));
        } else {
            completeWith(mailboxContext);
        }
    }

    @Override
    void onModeSelected(MailboxContext mailboxContext, StateContainer.Mode mode) {
        openThreadOrMailList(mailboxContext, mode);
    }
}
