/*
 * Prefetches the attachments of one message to local storage as a chain of commands. Construction
 * queues a content lookup. Its result sets the sender and message id and queues an attachment
 * lookup, whose list becomes a queue that prefetchNext drains one item at a time. Each download
 * result updates the byte total and the optional size budget before the next attachment is taken,
 * and the running total is set as the OK result. Every new step is queued through addCommand, so a
 * cancelled prefetch stops queuing further work.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "MailAttachmentsPrefetch")
public class MailAttachmentsPrefetch extends OrdinaryPrefetch {

    private final static Log log = Log.getLog(MailAttachmentsPrefetch.class);
    /**
     * Fixed at construction: true only when sizeLimit is -1, the value the three-argument
     * constructor passes. When true, attachment sizes are never compared.
     */
    private final boolean unlimited;
    private final Context context;
    private String sender;
    private String messageId;
    /**
     * Remaining byte budget. When the prefetch is limited, each successful download subtracts the
     * downloaded file lengths. Example: with a limit of 1000, a 400-byte attachment downloads and
     * the budget becomes 600, so a later 700-byte attachment is skipped.
     */
    private long sizeLimit;

    /**
     * Running sum of downloaded file lengths, reported as the data of the OK status.
     */
    private long downloadedBytes = 0L;

    /**
     * Queue consumed from the front by prefetchNext. It is replaced wholesale when
     * SelectAttachments returns.
     */
    private List<Attach> attachments;

    public MailAttachmentsPrefetch(Context context, MailboxContext mailboxContext, String messageId) {
        this(context, mailboxContext, messageId, -1);
    }

    public MailAttachmentsPrefetch(Context context, MailboxContext mailboxContext, String messageId, long sizeLimit) {
        super(context, mailboxContext);
        this.context = context;
        attachments = Collections.synchronizedList(new ArrayList<Attach>());
        this.messageId = messageId;
        this.sizeLimit = sizeLimit;
        unlimited = sizeLimit == -1;
        // Queuing the first lookup here starts the chain at construction. No command is queued
        // when storage is unavailable, so nothing runs.
        loadMessageContent();
    }

    private String resolveLogin() {
        return getLogin();
    }

    private void loadMessageContent() {
        if (!DirectoryRepository.from(getContext()).isStorageAvailable()) {
            log.w("Attachments will not be prefetched because storage is unavailable");
            return;
        }
        addCommand(new SelectMailContent(context, new SelectMailContent.Params(messageId, resolveLogin())));
    }

    private boolean isUnlimited() {
        return unlimited;
    }

    private void prefetchAttach(Attach attach) {
        // An attachment already stored on disk is not downloaded again; the chain moves straight
        // on to the next one.
        if (!AttachmentHelper.attachFileExists(context, getLogin(), messageId, sender, attach)) {
            log.d("Attachment prefetcher");
            // Only one attachment is passed per download command, so the result handled in
            // onExecuteCommand covers just this attachment.
            addCommand(new AttachesDownloadCmd(context, getMailboxContext(), Collections.singletonList(attach),
                    sender, messageId, null, null));
        } else {
            prefetchNext();
        }
    }

    /**
     * Takes the next attachment and either starts its download or, when its size is at or over the
     * remaining budget, drops it and recurses. Because the test is a strict <, an attachment
     * exactly the size of the budget is skipped. The OK status with the bytes so far is set on
     * every call, including when the queue is empty.
     */
    private void prefetchNext() {
        Attach attach;
        if (attachments.isEmpty()) {
            attach = null;
        } else {
            attach = attachments.remove(0);
        }
        if (attach != null) {
            if (isUnlimited() || attach.getFileSizeInBytes() < sizeLimit) {
                log.d("Current attach path : "
                        + attach.getPrefetchPath()
                        + " with size : "
                        + attach.getFileSizeInBytes());
                prefetchAttach(attach);
            } else {
                prefetchNext();
            }
        }
        setResult(new CommandStatus.OK<>(downloadedBytes));
    }

    /**
     * Sums the lengths of the files in the download result map, adds them to downloadedBytes and,
     * when the prefetch is limited, subtracts them from sizeLimit. Non-OK results and cancellation
     * skip this accounting but still advance the queue.
     */
    private <T> void onAttachesDownloaded(T result) {
        if (result instanceof CommandStatus.OK && !isCancelled()) {
            final HashMap<String, AttachRequest.Result> status =
                    ((CommandStatus.OK<HashMap<String, AttachRequest.Result>>) result).getData();
            log.d("On attachments downloaded " + status.size());
            long attachesSize = 0;
            for (Map.Entry<String, AttachRequest.Result> entry : status.entrySet()) {
                attachesSize += entry.getValue().getFile().length();
            }
            log.d("Total attachments size bytes = " + attachesSize);
            downloadedBytes += attachesSize;
            log.d("Downloaded attaches size bytes = " + downloadedBytes);
            if (!isUnlimited()) {
                sizeLimit -= attachesSize;
            }
        }
        prefetchNext();
    }

    @Nullable
    @CheckForNull
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        // The base class runs the command first. The branches below only react to its result by
        // queuing the next step, and the result is returned unchanged.
        final T result = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof SelectMailContent && result != null) {
            MailMessageContent item = (MailMessageContent) ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem();
            if (item != null) {
                // sender and messageId are taken from the stored content, so the attachment lookup
                // and the file checks use the stored values.
                sender = item.getFrom();
                messageId = item.getId();
                addCommand(new SelectAttachments(context, new AccountAndIDParams<>(messageId, resolveLogin())));
            } else {
                // A message with no stored content ends the prefetch with this status.
                setResult(new MESSAGE_CONTENT_NOT_FOUND());
            }
        } else if (cmd instanceof SelectAttachments && result != null) {
            final AsyncDbHandler.CommonResponse<Attach, String> response =
                    (AsyncDbHandler.CommonResponse<Attach, String>) result;
            // SelectAttachments reports lookup failures through hasException rather than throwing,
            // so those failures end up in the else branch.
            if (!response.hasException() && response.getList() != null) {
                attachments = Collections.synchronizedList(new ArrayList<>(response.getList()));
                log.d("Attachments list size = " + attachments.size());
                prefetchNext();
            } else {
                setResult(new ATTACHMENTS_NOT_FOUND());
            }
        } else if (cmd instanceof AttachesDownloadCmd && result != null) {
            // An ERROR_ATTACH_NOT_FOUND result does not reach onAttachesDownloaded, so no next
            // attachment is queued from it.
            if (!(result instanceof MailCommandStatus.ERROR_ATTACH_NOT_FOUND)) {
                onAttachesDownloaded(result);
            }
        }
        return result;
    }

    public static class MESSAGE_CONTENT_NOT_FOUND extends CommandStatus.NOT_EXECUTED<Void> {
        MESSAGE_CONTENT_NOT_FOUND() {
        }
    }

    /**
     * Set when the attachment lookup fails or returns no list. An empty list is not this case; it
     * ends with OK and zero bytes.
     */
    public static class ATTACHMENTS_NOT_FOUND extends CommandStatus.NOT_EXECUTED<Void> {
        ATTACHMENTS_NOT_FOUND() {
        }
    }
}
