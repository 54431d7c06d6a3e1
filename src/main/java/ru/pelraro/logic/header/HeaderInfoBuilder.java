/*
 * Builds HeaderInfo values from several sources: a full message content, a list message, a thread
 * representation, a push notification, or an existing header. Each public static factory makes a
 * new builder, fills every field, picks an IntentCreator and calls the private build.
 * builderFromMessage and builderFromThread fill everything except the intent creator, which the
 * calling factory sets before building. Factories that copy an existing header wrap the chosen
 * creator in IntentCreatorWrapper together with the source header. Whether a thread counts as a
 * single message decides both its flags and whether a thread view or a plain message read is
 * opened.
 */
package ru.pelraro.logic.header;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.intent.IntentCreator;
import ru.pelraro.logic.header.intent.IntentCreatorWrapper;
import ru.pelraro.logic.header.intent.ReadCommonMessageIntentCreator;
import ru.pelraro.logic.header.intent.ReadFirstThreadMessageIntentCreator;
import ru.pelraro.logic.header.intent.ReadThreadMessageIntentCreator;
import ru.pelraro.logic.header.intent.SearchIntentCreator;
import ru.pelraro.logic.header.intent.ViewThreadIntentCreator;
import ru.pelraro.util.push.NewMailPush;

/**
 * Fields mirror HeaderInfo's constructor arguments and are set only by the static factories in
 * this class; a field a factory skips keeps its Java default (null, 0 or false).
 */
public class HeaderInfoBuilder {

    private String id;
    private String subject;
    private String from;
    private String to;
    private String cc;
    private MailItemTransactionCategory mailCategory;
    private long time;
    private long sendDate;
    private boolean hasAttachments;
    private boolean isFlagged;
    private boolean isNew;
    private long folderId;
    private String accountName;
    private String threadId;
    private boolean isNewsletter;
    private boolean isComparableWithMailMessage;
    private boolean supportMailViewTabletLandscape;
    private boolean hasMultipleMessages;

    private IntentCreator intentCreator;

    private long reminderTime;

    private String mailPaymentsMeta;

    private String goToActionMeta;

    private String eventICSMeta;

    /**
     * Copies every field of the source and only swaps the way the header opens: a
     * ReadThreadMessageIntentCreator, wrapped with the source header.
     */
    public static HeaderInfo forThreadMessage(HeaderInfo source) {
        return builderFromInfo(source, new ReadThreadMessageIntentCreator()).build();
    }

    /**
     * Like forThreadMessage, but replaces the copied thread id with the given one after the copy,
     * so the new value wins.
     */
    public static HeaderInfo withThreadId(HeaderInfo source, String threadId) {
        HeaderInfoBuilder builder = builderFromInfo(source, new ReadThreadMessageIntentCreator());
        builder.threadId = threadId;
        return builder.build();
    }

    /**
     * Takes the message fields from the loaded content and uses the thread id passed in. Fields
     * the content does not supply get fixed values: not a newsletter, comparable with a mail
     * message, tablet landscape view supported, single message and no reminder.
     */
    public static HeaderInfo fromContent(MailMessageContent source, String threadId) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.id = source.getId();
        builder.subject = source.getSubject();
        builder.from = source.getFromFull();
        builder.to = source.getTo();
        builder.cc = source.getCc();
        builder.mailCategory = source.getTransactionCategory();
        builder.time = source.getFullDate();
        // Any non-zero attachment count counts as having attachments.
        builder.hasAttachments = source.getAttachCount() != 0;
        builder.isFlagged = source.isFlagged();
        builder.isNew = source.isUnread();
        builder.folderId = source.getFolderId();
        builder.accountName = source.getAccount();
        builder.threadId = threadId;
        builder.sendDate = source.getSendDate();
        builder.isNewsletter = false;
        builder.isComparableWithMailMessage = true;
        builder.supportMailViewTabletLandscape = true;
        builder.hasMultipleMessages = false;
        builder.intentCreator = new ReadCommonMessageIntentCreator();
        builder.reminderTime = HeaderInfo.UNDEFINED_TIME;
        // Metadata fields get fixed literals here rather than values from the content: "[]" for
        // payments and calendar event metadata and "{}" for the go-to action metadata.
        builder.mailPaymentsMeta = "[]";
        builder.goToActionMeta = "{}";
        builder.eventICSMeta = "[]";
        return builder.build();
    }

    /**
     * Mixes two sources. Id, subject, addresses, time, attachments and send date come from the
     * content. Category, flagged, unread, folder, account and thread id come from the existing
     * header. The flags, the intent creator, the reminder time and the metadata literals are then
     * set as in fromContent.
     */
    public static HeaderInfo fromContentAndInfo(MailMessageContent source, HeaderInfo info) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.id = source.getId();
        builder.subject = source.getSubject();
        builder.from = source.getFromFull();
        builder.to = source.getTo();
        builder.cc = source.getCc();
        builder.mailCategory = info.getMailCategory();
        builder.time = source.getFullDate();
        builder.hasAttachments = source.getAttachCount() != 0;
        builder.isFlagged = info.isFlagged();
        builder.isNew = info.isNew();
        builder.folderId = info.getFolderId();
        builder.accountName = info.getAccountName();
        builder.threadId = info.getThreadId();
        builder.sendDate = source.getSendDate();
        builder.isNewsletter = false;
        builder.isComparableWithMailMessage = true;
        builder.supportMailViewTabletLandscape = true;
        builder.hasMultipleMessages = false;
        builder.intentCreator = new ReadCommonMessageIntentCreator();
        builder.reminderTime = HeaderInfo.UNDEFINED_TIME;
        builder.mailPaymentsMeta = "[]";
        builder.goToActionMeta = "{}";
        builder.eventICSMeta = "[]";
        return builder.build();
    }

    /**
     * Fills all fields from the list message and opens it as a plain message read.
     */
    public static HeaderInfo fromMessage(MailMessage source) {
        HeaderInfoBuilder builder = HeaderInfoBuilder.builderFromMessage(source);
        builder.intentCreator = new ReadCommonMessageIntentCreator();
        return builder.build();
    }

    /**
     * Differs from fromThread only in the creator picked for a single-message thread: here
     * ReadFirstThreadMessageIntentCreator, there ReadCommonMessageIntentCreator. A thread with
     * more messages opens a thread view in both.
     */
    public static HeaderInfo fromThreadFirstMessage(MailThreadRepresentation source) {
        HeaderInfoBuilder builder = HeaderInfoBuilder.builderFromThread(source);
        builder.intentCreator = isSingleMessageThread(source)
                ? new ReadFirstThreadMessageIntentCreator()
                : new ViewThreadIntentCreator(source);
        return builder.build();
    }

    public static HeaderInfo fromThread(MailThreadRepresentation source) {
        HeaderInfoBuilder builder = HeaderInfoBuilder.builderFromThread(source);
        builder.intentCreator = isSingleMessageThread(source)
                ? new ReadCommonMessageIntentCreator()
                : new ViewThreadIntentCreator(source);
        return builder.build();
    }

    /**
     * Copies the header and attaches a SearchIntentCreator built from the search and the isCommon
     * flag, wrapped with the original header.
     */
    public static HeaderInfo searchResult(HeaderInfo src, MailboxSearch search, boolean isCommon) {
        return builderFromInfo(src, new SearchIntentCreator(search, isCommon)).build();
    }

    /**
     * A push carries only some fields, so the rest are fixed: the header is new and not flagged,
     * there is no cc, the recipient list is an empty string and the send date is 0.
     */
    public static HeaderInfo fromPush(NewMailPush src) {

        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.id = src.getMessageId();
        builder.subject = src.getSubject();
        builder.from = src.getSender();
        builder.to = "";
        builder.cc = null;
        builder.mailCategory = src.getMailCategory();
        builder.time = src.getTimestamp();
        builder.hasAttachments = src.hasAttachments();
        builder.isFlagged = false;
        builder.isNew = true;
        builder.folderId = src.getFolderId();
        builder.accountName = src.getProfileId();
        builder.threadId = src.getThreadId();
        builder.sendDate = 0L;
        builder.isNewsletter = false;
        builder.isComparableWithMailMessage = true;
        builder.supportMailViewTabletLandscape = true;
        // Requires a thread id before trusting the push's multiple-messages flag. A push with a
        // null thread id gives false even if isThreadHasMultipleMessages would report true.
        builder.hasMultipleMessages = src.getThreadId() != null && src.isThreadHasMultipleMessages();
        builder.intentCreator = new ReadCommonMessageIntentCreator();
        builder.reminderTime = HeaderInfo.UNDEFINED_TIME;
        builder.mailPaymentsMeta = "[]";
        builder.goToActionMeta = "{}";
        builder.eventICSMeta = "[]";
        return builder.build();
    }

    /**
     * Passes the fields in the order of HeaderInfo's public constructor; adding a HeaderInfo field
     * means adding it both here and in every factory that should set it.
     */
    private HeaderInfo build() {
        return new HeaderInfo(
                id,
                subject,
                from,
                to,
                cc,
                mailCategory,
                time,
                hasAttachments,
                isFlagged,
                isNew,
                folderId,
                accountName,
                threadId,
                sendDate,
                isNewsletter,
                isComparableWithMailMessage,
                supportMailViewTabletLandscape,
                hasMultipleMessages,
                intentCreator,
                reminderTime,
                mailPaymentsMeta,
                goToActionMeta,
                eventICSMeta);
    }

    /**
     * Leaves intentCreator unset, so each caller must assign one before build. cc is always null,
     * and the reminder time is the message's snooze date.
     */
    private static HeaderInfoBuilder builderFromMessage(MailMessage source) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.id = source.getId();
        builder.subject = source.getSubject();
        builder.from = source.getFrom();
        // A missing recipient list becomes an empty string, so HeaderInfo's recipient string is
        // never null on this path.
        builder.to = source.getTo() != null
                ? source.getTo()
                : "";
        builder.cc = null;
        builder.mailCategory = source.getTransactionCategory();
        builder.time = source.getDate().getTime();
        builder.hasAttachments = source.hasAttach();
        builder.isFlagged = source.isFlagged();
        builder.isNew = source.isUnread();
        builder.folderId = source.getFolderId();
        builder.accountName = source.getAccountName();
        builder.threadId = source.getMailThreadId();
        builder.sendDate = source.getSendDate();
        builder.isNewsletter = source.isNewsletter();
        builder.isComparableWithMailMessage = true;
        builder.supportMailViewTabletLandscape = true;
        builder.hasMultipleMessages = false;
        builder.reminderTime = source.getSnoozeDate();
        builder.mailPaymentsMeta = source.getMailPaymentsMeta();
        builder.goToActionMeta = source.getGoToActionMeta();
        builder.eventICSMeta = source.getEventICSMeta();
        return builder;
    }

    /**
     * Leaves intentCreator unset for the caller. The header takes the id of the thread's last
     * message, and the account and thread id come from the wrapped mail thread.
     */
    private static HeaderInfoBuilder builderFromThread(MailThreadRepresentation source) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.id = source.getLastMessageId();
        builder.subject = source.getSubject();
        builder.from = source.getFrom();
        builder.to = source.getTo();
        builder.cc = source.getCC();
        builder.mailCategory = source.getTransactionCategory();
        builder.time = source.getDate().getTime();
        builder.hasAttachments = source.hasAttach();
        builder.isFlagged = source.isFlagged();
        builder.isNew = source.isUnread();
        builder.folderId = source.getFolderId();
        builder.accountName = source.getMailThread().getAccountName();
        builder.threadId = source.getMailThread().getId();
        // Threads carry no send date here, so it is set to 0, and the header is marked not
        // comparable with a single mail message.
        builder.sendDate = 0L;
        builder.isNewsletter = source.isNewsletter();
        builder.isComparableWithMailMessage = false;
        // These two flags are always opposite: a single-message thread supports the tablet
        // landscape mail view and is not multi-message; a thread with any other count is the
        // reverse.
        builder.supportMailViewTabletLandscape = isSingleMessageThread(source);
        builder.hasMultipleMessages = !isSingleMessageThread(source);
        builder.reminderTime = source.getSnoozeDate();
        builder.mailPaymentsMeta = source.getMailPaymentsMeta();
        builder.goToActionMeta = source.getGoToActionMeta();
        builder.eventICSMeta = source.getEventICSMeta();
        return builder;
    }

    /**
     * Copies every field of an existing header, including reminder time and all metadata. The new
     * creator is wrapped in IntentCreatorWrapper together with the source header instead of being
     * used alone.
     */
    private static HeaderInfoBuilder builderFromInfo(HeaderInfo src, IntentCreator intentCreator) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.id = src.getMailMessageId();
        builder.subject = src.getSubject();
        builder.from = src.getFrom();
        builder.to = src.getTo();
        builder.cc = src.getCc();
        builder.mailCategory = src.getMailCategory();
        builder.time = src.getTime();
        builder.hasAttachments = src.hasAttachments();
        builder.isFlagged = src.isFlagged();
        builder.isNew = src.isNew();
        builder.folderId = src.getFolderId();
        builder.accountName = src.getAccountName();
        builder.threadId = src.getThreadId();
        builder.sendDate = src.getSendDate();
        builder.isNewsletter = src.isNewsletter();
        builder.isComparableWithMailMessage = src.isComparableWithMailMessage();
        builder.supportMailViewTabletLandscape = src.supportMailViewTabletLandscape();
        builder.hasMultipleMessages = src.hasMultipleMessages();
        builder.intentCreator = new IntentCreatorWrapper(intentCreator, src);
        // The payments meta is copied from the source header.
        builder.mailPaymentsMeta = src.getMailPaymentsMeta();
        builder.reminderTime = src.getReminderTime();
        builder.goToActionMeta = src.getGoToActionMeta();
        builder.eventICSMeta = src.getEventICSMeta();
        return builder;
    }

    /**
     * Reads the message count from the representation when FolderGrantsManager.isKnownFolder
     * accepts its folder id. For other folders it uses the underlying thread's actual count. Only
     * a count of exactly 1 counts as a single message.
     */
    private static boolean isSingleMessageThread(MailThreadRepresentation source) {
        if (FolderGrantsManager.isKnownFolder(source.getFolderId())) {
            return source.getMessagesCount() == 1;
        } else {
            return source.getMailThread().getActualMessagesCount() == 1;
        }
    }
}
