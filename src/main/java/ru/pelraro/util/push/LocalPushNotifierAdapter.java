package ru.pelraro.util.push;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;

import ru.pelraro.data.cmd.database.InsertPosition;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The local pushes: the check for new mail that stands in for the server's pushes syncs a folder
 * of the account, and each unread letter that the sync inserted is passed, once the sync finished,
 * to the receiver of the primary push service as a new-mail push of the account would be, so that
 * it is notified as a pushed letter is. The push's fields are named as the stored pushes' columns
 * ({@link NewMailPush}). A letter the same sync deleted again is not pushed. After the user changed
 * the mail grouping of the account, the next sync only regroups the letters: nothing of it is
 * pushed, and the mark of the change is cleared.
 */
@LogConfig(logLevel = Level.V, logTag = "LocalPushAdapter")
public class LocalPushNotifierAdapter implements SyncObserver<MailListItem<String>> {

    private static final Log LOG = Log.getLog(LocalPushNotifierAdapter.class);

    private final PushMessagesTransport transport;
    private final MailGroupingChangeLocalStorage groupingChangeStorage;
    private final String account;
    private final List<Map<String, String>> pushes = new ArrayList<>();

    public LocalPushNotifierAdapter(PushMessagesTransport transport, MailGroupingChangeLocalStorage groupingChangeStorage,
                                    String account) {
        this.transport = transport;
        this.groupingChangeStorage = groupingChangeStorage;
        this.account = account;
    }

    @Override
    public synchronized void onSyncStarted() {
        pushes.clear();
    }

    @Override
    public synchronized void onItemInserted(MailListItem<String> item, InsertPosition position) {
        Map<String, String> push = item.acceptVisitor(new PushDataCreator());
        if (push != null) {
            pushes.add(push);
        }
    }

    @Override
    public synchronized void onItemDeleted(MailListItem<String> item) {
        Map<String, String> deleted = item.acceptVisitor(new PushDataCreator());
        if (deleted == null) {
            return;
        }
        for (Iterator<Map<String, String>> it = pushes.iterator(); it.hasNext(); ) {
            if (it.next().get(NewMailPush.COL_NAME_MESSAGE_ID).equals(deleted.get(NewMailPush.COL_NAME_MESSAGE_ID))) {
                it.remove();
            }
        }
    }

    @Override
    public void onItemChanged(MailListItem<String> oldItem, MailListItem<String> newItem) {
    }

    @Override
    public void onSyncFinished() {
        List<Map<String, String>> found;
        synchronized (this) {
            found = new ArrayList<>(pushes);
            pushes.clear();
        }
        if (groupingChangeStorage.isEnabled(account)) {
            LOG.d("Mail grouping of the account changed, " + found.size() + " regrouped letters not pushed");
            groupingChangeStorage.setEnabled(account, false);
            return;
        }
        for (Map<String, String> push : found) {
            LOG.v("Local push of letter " + push.get(NewMailPush.COL_NAME_MESSAGE_ID));
            transport.getPushMessageReceivedNotifier().onMessageReceived(push, transport.getPushMessageType(), null);
        }
    }

    /**
     * The push of an unread letter (or of a thread with unread letters, named by its last letter);
     * null for what is not a new letter.
     */
    private class PushDataCreator implements MailListItemVisitor<Map<String, String>> {

        @Nullable
        @Override
        public Map<String, String> visitMailMessage(MailMessage message) {
            if (!message.isUnread()) {
                return null;
            }
            return create(message.getId(), message.getMailThreadId(), message.getFolderId(), message.getSubject(),
                    message.getFrom(), message.getTransactionCategory() != null ? message.getTransactionCategory().name() : null,
                    message.getDate().getTime(), message.getAttachesCount() > 0, false);
        }

        @Nullable
        @Override
        public Map<String, String> visitMailThreadRepresentation(MailThreadRepresentation representation) {
            if (!representation.isUnread()) {
                return null;
            }
            MailThread thread = representation.getMailThread();
            return create(representation.getLastMessageId(), thread != null ? thread.getId() : null, representation.getFolderId(),
                    representation.getSubject(), representation.getFrom(),
                    representation.getTransactionCategory() != null ? representation.getTransactionCategory().name() : null,
                    representation.getDate().getTime(), representation.getAttachesCount() > 0, representation.getMessagesCount() > 1);
        }

        @Nullable
        @Override
        public Map<String, String> visitMetaThread(MetaThread metaThread) {
            return null;
        }

        @Nullable
        @Override
        public Map<String, String> visitMailThread(MailThread mailThread) {
            return null;
        }

        private Map<String, String> create(String messageId, String threadId, long folderId, String subject, String sender,
                                           @Nullable String category, long timestamp, boolean hasAttachments,
                                           boolean threadHasMultipleMessages) {
            Map<String, String> push = new HashMap<>();
            push.put(NewMailPush.COL_NAME_PROFILE_ID, account);
            push.put(NewMailPush.COL_NAME_MESSAGE_ID, String.valueOf(messageId));
            push.put(NewMailPush.COL_NAME_THREAD_ID, threadId);
            push.put(NewMailPush.COL_NAME_FOLDER_ID, String.valueOf(folderId));
            push.put(NewMailPush.COL_NAME_SUBJECT, subject);
            push.put(NewMailPush.COL_NAME_SENDER, sender);
            push.put(NewMailPush.COL_NAME_MAIL_CATEGORY, category);
            push.put(NewMailPush.COL_NAME_TIMESTAMP, String.valueOf(timestamp));
            push.put(NewMailPush.COL_NAME_HAS_ATTACHMENTS, String.valueOf(hasAttachments));
            push.put(NewMailPush.COL_NAME_THREAD_HAS_MULTIPLE_MESSAGES, String.valueOf(threadHasMultipleMessages));
            return push;
        }
    }
}
