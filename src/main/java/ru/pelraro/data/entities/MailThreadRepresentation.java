package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.logic.cmd.Markable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.util.log.LogBuilder;

@DatabaseTable(tableName = "mail_thread_representation")
public class MailThreadRepresentation implements MailThreadItem<Integer>, Comparable<MailThreadRepresentation>,
        Markable, Parcelable, Serializable, EntityMapper<MailThreadRepresentation> {
    static final String CONTENT_URI_PATH = "thread_representation";
    private static final long serialVersionUID = -4260979106068966434L;
    public static final Parcelable.Creator<MailThreadRepresentation> CREATOR = new Creator<MailThreadRepresentation>() {
        @Override
        public MailThreadRepresentation createFromParcel(Parcel in) {
            return new MailThreadRepresentation(in);
        }

        @Override
        public MailThreadRepresentation[] newArray(int size) {
            return new MailThreadRepresentation[size];
        }
    };

    public static final String TABLE_NAME = "mail_thread_representation";
    public static final String MAIL_THREAD_INDEX = TABLE_NAME + "_thread_index";

    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;

    public static final String COL_NAME_LAST = "last";
    public static final String COL_NAME_SUBJECT = "subject";
    public static final String COL_NAME_SNIPPET = "snippet";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_DATE = "date";
    public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
    public static final String COL_NAME_LENGTH_UNREAD = "length_unread";
    public static final String COL_NAME_LENGTH_FLAGGED = "length_flagged";
    public static final String COL_NAME_COPY = "copy";
    public static final String COL_NAME_BLIND_COPY = "blind_copy";
    public static final String COL_NAME_MAIL_THREAD = "mail_thread";
    public static final String COL_NAME_HAS_ATTACH = "has_attach";
    public static final String COL_NAME_LOCAL_CHANGES_BITMASK = "changes";
    public static final String COL_NAME_LOCAL_CHANGES_PAYLOAD = "changes_payload";

    public static final String COL_NAME_TO = "to";
    public static final String COL_NAME_FROM = "from";
    public static final String COL_NAME_IS_REPLY = "is_reply";
    public static final String COL_NAME_IS_FORWARD = "is_forward";

    public static final String COL_NAME_LABELS = "thread_labels";
    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";

    public static final String COL_NAME_ATTACHMENTS_COUNT = "attachments_count";
    public static final String COL_NAME_IS_MAYBE_PHISHING = "is_maybe_phishing";
    public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";
    public static final String COL_NAME_META_MAIL_PAYMENTS = "meta_mail_payments";
    public static final String COL_NAME_META_EVENT_ICS = "meta_event_ics";

    public static final String COL_NAME_IS_BIMI_MSG = "is_bimi_msg";
    public static final String COL_NAME_IS_BIMI_IMPORTANT_MSG = "is_bimi_important_msg";
    public static final String COL_NAME_IS_OFFICIAL = "is_official";
    public static final String COL_NAME_IS_OFFICIAL_NEWSLETTER = "is_official_newsletter";
    public static final String COL_NAME_IS_SENDER_VERIFIED = "is_sender_verified";
    public static final String COL_NAME_IS_ENGLISH = "is_english";
    public static final String COL_NAME_META_GO_TO_ACTION = "meta_go_to_action";

    @DatabaseField(columnName = "_id", generatedId = true)
    Integer _id;

    @DatabaseField(columnName = COL_NAME_LAST)
    private String mLastMessageId = "";

    @DatabaseField(columnName = COL_NAME_MESSAGES_COUNT)
    private int mMessagesCount;

    @DatabaseField(columnName = COL_NAME_SUBJECT)
    private String mSubject = "";

    @DatabaseField(columnName = COL_NAME_SNIPPET)
    private String mSnippet = "";

    @DatabaseField(columnName = COL_NAME_FOLDER_ID, uniqueCombo = true)
    private long mFolderId;

    @DatabaseField(columnName = COL_NAME_DATE, dataType = DataType.DATE)
    private Date mDate;

    @DatabaseField(columnName = COL_NAME_LENGTH_UNREAD)
    private int mUnreadCount;

    @DatabaseField(columnName = COL_NAME_TO, useGetSet = true)
    private String to = "";

    @DatabaseField(columnName = COL_NAME_FROM, useGetSet = true)
    private String from = "";

    @DatabaseField(columnName = COL_NAME_COPY)
    private String mCC = "";

    @DatabaseField(columnName = COL_NAME_BLIND_COPY)
    private String mBCC = "";

    @DatabaseField(columnName = COL_NAME_HAS_ATTACH)
    private boolean mHasAttach;

    public static final String PAYLOAD_DELIM_CHAR = ";";

    @DatabaseField(columnName = COL_NAME_LOCAL_CHANGES_BITMASK)
    private int mLocalChangesBitmask = 0x0;

    @DatabaseField(columnName = COL_NAME_LOCAL_CHANGES_PAYLOAD)
    private String mLocalChangesPayload = "";

    @DatabaseField(columnName = COL_NAME_LENGTH_FLAGGED)
    private int mFlaggedCount;

    @DatabaseField(columnName = COL_NAME_IS_REPLY)
    private boolean mIsReply;

    @DatabaseField(columnName = COL_NAME_IS_FORWARD)
    private boolean mIsFwd;

    @DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;

    @DatabaseField(columnName = COL_NAME_IS_NEWSLETTER)
    private boolean mIsNewsletter;

    @DatabaseField(columnName = COL_NAME_IS_MAYBE_PHISHING)
    private boolean mIsMaybePhishing;

    @DatabaseField(columnName = COL_NAME_MAIL_THREAD, foreign = true, maxForeignAutoRefreshLevel = 1,
            foreignAutoRefresh = true, indexName = MAIL_THREAD_INDEX, uniqueCombo = true)
    private MailThread mMailThread;

    @NonNull
    @DatabaseField(columnName = COL_NAME_META_MAIL_PAYMENTS, canBeNull = false)
    private String mMailPaymentsMeta = "[]";

    @NonNull
    @DatabaseField(columnName = COL_NAME_META_EVENT_ICS)
    private String mEventICSMeta = "[]";

    @DatabaseField(columnName = COL_NAME_ATTACHMENTS_COUNT, canBeNull = false)
    private int mAttachmentsCount;

    @DatabaseField(columnName = COL_NAME_IS_BIMI_MSG)
    private boolean mIsBimiMessage;

    @DatabaseField(columnName = COL_NAME_IS_BIMI_IMPORTANT_MSG)
    private boolean mIsBimiImportantMessage;

    @DatabaseField(columnName = COL_NAME_IS_OFFICIAL)
    private boolean mIsOfficial;

    @DatabaseField(columnName = COL_NAME_IS_OFFICIAL_NEWSLETTER)
    private boolean mIsOfficialNewsletter;

    @DatabaseField(columnName = COL_NAME_IS_ENGLISH)
    private boolean mIsEnglish;

    @DatabaseField(columnName = COL_NAME_IS_SENDER_VERIFIED)
    private boolean mIsSenderVerified;

    @DatabaseField(columnName = COL_NAME_META_GO_TO_ACTION)
    @NonNull
    private String mGoToActionMeta = "{}";

    @ForeignCollectionField(eager = true, columnName = COL_NAME_LABELS)
    private Collection<ThreadLabel> mLabels = Collections.emptyList();

    private boolean mParcelParent = true;
    private int mSkipTagsIndexParcel = -1;
    @NonNull
    private transient List<AttachInformation> mAttaches = Collections.emptyList();

    private ParsedAddress mParsedFrom = new ParsedAddress(null);
    private ParsedAddress mParsedTo = new ParsedAddress(null);


    // ormlite requires public non-arg ctor
    public MailThreadRepresentation() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any field added, removed or
     * reordered on one side must be mirrored on the other or every later read is misaligned.
     */
    private MailThreadRepresentation(Parcel in) {
        _id = (Integer) in.readValue(Integer.class.getClassLoader());
        mLastMessageId = in.readString();
        mMessagesCount = in.readInt();
        mSubject = in.readString();
        mSnippet = in.readString();
        mFolderId = in.readLong();
        // A date of 0 is what writeToParcel writes for a null date, so a null date comes back as
        // the epoch, not as null.
        mDate = new Date(in.readLong());
        mUnreadCount = in.readInt();
        setTo(in.readString());
        setFrom(in.readString());
        mCC = in.readString();
        mBCC = in.readString();
        mHasAttach = in.readByte() == 1;
        mLocalChangesBitmask = in.readInt();
        mFlaggedCount = in.readInt();
        mIsFwd = in.readByte() == 1;
        mIsReply = in.readByte() == 1;
        mLocalChangesPayload = in.readString();
        mParcelParent = in.readByte() == 1;
        // The parent thread is present only when the writer had a non-null thread and
        // mParcelParent set; the restored thread gets this instance added to its representation
        // list so the back reference is rebuilt.
        if (mParcelParent) {
            mMailThread = in.readParcelable(MailThread.class.getClassLoader());
            mMailThread.getMailThreadRepresentations().add(this);
        }
        // -1 marks a null category; any other value indexes values(), so reordering
        // MailItemTransactionCategory constants changes what stored parcels decode to.
        int transactionCategoryOrdinal = in.readInt();
        mTransactionCategory = transactionCategoryOrdinal == -1 ? null :
                MailItemTransactionCategory.values()[transactionCategoryOrdinal];
        mIsNewsletter = in.readByte() == 1;
        mIsMaybePhishing = in.readByte() == 1;
        final String mailPaymentsMeta = in.readString();
        // A null string falls back to the same default as the field initializer, so the getter's
        // @NonNull holds after unparceling.
        mMailPaymentsMeta = mailPaymentsMeta == null ? "[]" : mailPaymentsMeta;
        final String eventICSMeta = in.readString();
        mEventICSMeta = eventICSMeta == null ? "[]" : eventICSMeta;
        mAttachmentsCount = in.readInt();
        mIsBimiMessage = in.readByte() == 1;
        mIsBimiImportantMessage = in.readByte() == 1;
        mIsOfficial = in.readByte() == 1;
        mIsOfficialNewsletter = in.readByte() == 1;
        mIsEnglish = in.readByte() == 1;
        mIsSenderVerified = in.readByte() == 1;
        mSkipTagsIndexParcel = in.readInt();
        readLabelsFromParcel(in);
        final String goToActionMeta = in.readString();
        mGoToActionMeta = goToActionMeta == null ? "{}" : goToActionMeta;
    }

    /**
     * Builds the row from a list of messages: counts and the attach flag cover every message, all
     * other fields come from Collections.min of the list. Throws NoSuchElementException on an
     * empty list.
     */
    public MailThreadRepresentation(MailThread mailThread, List<MailMessage> messages) {
        MailMessage oldestMessage = Collections.min(messages);

        mLastMessageId = oldestMessage.getId();
        mMessagesCount = messages.size();
        mSubject = oldestMessage.getSubject();
        mSnippet = oldestMessage.getSnippet();
        mFolderId = oldestMessage.getFolderId();
        mDate = oldestMessage.getDate();

        mUnreadCount = countUnread(messages);
        mFlaggedCount = countFlagged(messages);

        setTo(oldestMessage.getTo());
        setFrom(oldestMessage.getFrom());

        mMailThread = mailThread;
        mHasAttach = isAnyHasAttaches(messages);
        mIsNewsletter = oldestMessage.isNewsletter();
        mIsMaybePhishing = oldestMessage.isMaybePhishing();
        mMailPaymentsMeta = oldestMessage.getMailPaymentsMeta();
        mEventICSMeta = oldestMessage.getEventICSMeta();
        mIsBimiMessage = oldestMessage.isBimiMessage();
        mIsBimiImportantMessage = oldestMessage.isBimiImportantMessage();
        mIsOfficial = oldestMessage.isOfficial();
        mIsOfficialNewsletter = oldestMessage.isOfficialNewsletter();
        mIsEnglish = oldestMessage.isEnglish();
        mIsSenderVerified = oldestMessage.isSenderVerified();
        // The labels are rebuilt as ThreadLabel objects owned by this instance, so they do not
        // share the message's label objects.
        mLabels = convertMessageLabels(oldestMessage.getLabels());
        mGoToActionMeta = oldestMessage.getGoToActionMeta();
    }

    /**
     * Copy constructor: the lists of attaches and labels are new, but the thread, the date and the
     * strings are shared with the source.
     */
    public MailThreadRepresentation(final MailThreadRepresentation threadRepresentation) {
        _id = threadRepresentation._id;
        mLastMessageId = threadRepresentation.mLastMessageId;
        mMessagesCount = threadRepresentation.mMessagesCount;
        mSubject = threadRepresentation.mSubject;
        mSnippet = threadRepresentation.mSnippet;
        mFolderId = threadRepresentation.mFolderId;
        mDate = threadRepresentation.mDate;
        mUnreadCount = threadRepresentation.mUnreadCount;
        setTo(threadRepresentation.to);
        setFrom(threadRepresentation.from);

        mCC = threadRepresentation.mCC;
        mBCC = threadRepresentation.mBCC;
        mMailThread = threadRepresentation.mMailThread;
        mHasAttach = threadRepresentation.mHasAttach;
        mLocalChangesBitmask = threadRepresentation.mLocalChangesBitmask;
        mLocalChangesPayload = threadRepresentation.mLocalChangesPayload;
        mFlaggedCount = threadRepresentation.mFlaggedCount;
        mTransactionCategory = threadRepresentation.mTransactionCategory;
        mIsFwd = threadRepresentation.mIsFwd;
        mIsReply = threadRepresentation.mIsReply;
        mIsNewsletter = threadRepresentation.mIsNewsletter;
        mIsMaybePhishing = threadRepresentation.mIsMaybePhishing;
        mMailPaymentsMeta = threadRepresentation.mMailPaymentsMeta;
        mEventICSMeta = threadRepresentation.mEventICSMeta;
        mAttachmentsCount = threadRepresentation.mAttachmentsCount;
        mAttaches = new ArrayList<>(threadRepresentation.mAttaches);
        mIsBimiMessage = threadRepresentation.mIsBimiMessage;
        mIsBimiImportantMessage = threadRepresentation.mIsBimiImportantMessage;
        mIsOfficial = threadRepresentation.mIsOfficial;
        mIsOfficialNewsletter = threadRepresentation.mIsOfficialNewsletter;
        mIsEnglish = threadRepresentation.mIsEnglish;
        mIsSenderVerified = threadRepresentation.mIsSenderVerified;
        mLabels = new ArrayList<>(threadRepresentation.mLabels);
        mGoToActionMeta = threadRepresentation.mGoToActionMeta;
    }

    private Collection<ThreadLabel> convertMessageLabels(@NonNull Collection<MessageLabel> messageLabels) {
        Collection<ThreadLabel> labels = new ArrayList<>();
        for (MessageLabel messageLabel : messageLabels) {
            labels.add(new ThreadLabel(messageLabel.getLabel(), this));
        }
        return labels;
    }

    private int countFlagged(List<MailMessage> messages) {
        int flaggedCount = 0;
        for (MailMessage message : messages) {
            if (message.isFlagged()) {
                ++flaggedCount;
            }
        }

        return flaggedCount;
    }

    private int countUnread(List<MailMessage> messages) {
        int unreadCount = 0;
        for (MailMessage message : messages) {
            if (message.isUnread()) {
                ++unreadCount;
            }
        }

        return unreadCount;
    }

    private boolean isAnyHasAttaches(List<MailMessage> messages) {
        for (MailMessage message : messages) {
            if (message.hasAttach()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the account-scoped URI: for a login "x" the path becomes
     * account/x/thread_representation.
     */
    public static Uri getContentUri(String login) {
        return Uri.withAppendedPath(CONTENT_URI, login + '/' + CONTENT_URI_PATH);
    }

    public String getBCC() {
        return mBCC;
    }

    public String getCC() {
        return mCC;
    }

    /**
     * Returns a copy so callers cannot mutate the stored date; a null date is reported as the
     * epoch.
     */
    @Override
    public Date getDate() {
        return new Date(mDate != null ? mDate.getTime() : 0);
    }


    public int getFlaggedCount() {
        return mFlaggedCount;
    }

    @Override
    public long getFolderId() {
        return mFolderId;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public ParsedAddress getParsedFrom() {
        return mParsedFrom;
    }

    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    @Override
    public Integer getId() {
        return getGeneratedId();
    }

    public String getLastMessageId() {
        return mLastMessageId;
    }

    public int getLocalChangesBitmask() {
        return mLocalChangesBitmask;
    }

    public String getLocalChangesPayload() {
        return mLocalChangesPayload;
    }

    @Override
    public String getMailMessageId() {
        return getLastMessageId();
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    @Override
    public ParsedAddress getParsedTo() {
        return mParsedTo;
    }

    @Override
    public long getSendDate() {
        return 0;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    @Override
    public boolean hasAttach() {
        return mHasAttach;
    }

    /**
     * Threads are off in outlaw folders, so the flag there comes from this row's own count;
     * otherwise it comes from the thread, which must not be null.
     */
    @Override
    public boolean isFlagged() {
        if (isOutlawFolder()) {
            return mFlaggedCount > 0;
        }
        return mMailThread.isFlagged();
    }

    @Override
    public boolean isForwarded() {
        return mIsFwd;
    }

    @Override
    public boolean isNewsletter() {
        return mIsNewsletter;
    }

    @Override
    public boolean isMaybePhishing() {
        return mIsMaybePhishing;
    }

    @Override
    public boolean isOfficialMail() {
        return isOfficial() || isOfficialNewsletter();
    }

    @Override
    public boolean isOfficial() {
        return mIsOfficial;
    }

    @Override
    public boolean isOfficialNewsletter() {
        return mIsOfficialNewsletter;
    }

    @Override
    public boolean isEnglish() {
        return mIsEnglish;
    }

    @Override
    public boolean isSenderVerified() {
        return mIsSenderVerified;
    }

    @Override
    public boolean isReplied() {
        return mIsReply;
    }

    @Override
    public boolean isUnread() {
        return mUnreadCount > 0;
    }

    @Override
    public void mapFrom(MailThreadRepresentation source, MailThreadRepresentation dest) {
        mapFrom(source, dest, false);
    }

    /**
     * Copies source into dest. With isInternalCall false it also syncs dest's thread and every
     * other representation in that thread with the same id. The inner call passes true, so it
     * cannot recurse again.
     */
    public void mapFrom(MailThreadRepresentation source, MailThreadRepresentation dest, boolean isInternalCall) {
        dest._id = source.getGeneratedId();
        dest.mLastMessageId = source.getLastMessageId();
        dest.mMessagesCount = source.getMessagesCount();
        dest.mSubject = source.getSubject();
        dest.mSnippet = source.getSnippet();
        dest.mFolderId = source.getFolderId();
        // Keeps a null date null; getDate() alone would turn it into the epoch.
        dest.mDate = source.mDate == null ? null : source.getDate();
        dest.mUnreadCount = source.getUnreadCount();
        dest.to = source.getTo();
        dest.mParsedTo = source.getParsedTo();
        dest.from = source.getFrom();
        dest.mParsedFrom = source.getParsedFrom();
        dest.mCC = source.getCC();
        dest.mBCC = source.getBCC();
        dest.mHasAttach = source.hasAttach();
        dest.mLocalChangesBitmask = source.getLocalChangesBitmask();
        dest.mLocalChangesPayload = source.getLocalChangesPayload();
        dest.mIsFwd = source.isForwarded();
        dest.mIsReply = source.isReplied();
        dest.mFlaggedCount = source.getFlaggedCount();
        dest.mTransactionCategory = source.mTransactionCategory;
        dest.mIsNewsletter = source.mIsNewsletter;
        dest.mIsMaybePhishing = source.mIsMaybePhishing;
        dest.mMailPaymentsMeta = source.mMailPaymentsMeta;
        dest.mEventICSMeta = source.mEventICSMeta;
        dest.mAttachmentsCount = source.mAttachmentsCount;
        dest.mAttaches = new ArrayList<>(source.mAttaches);
        dest.mIsBimiMessage = source.mIsBimiMessage;
        dest.mIsBimiImportantMessage = source.mIsBimiImportantMessage;
        dest.mIsOfficial = source.mIsOfficial;
        dest.mIsOfficialNewsletter = source.mIsOfficialNewsletter;
        dest.mIsEnglish = source.mIsEnglish;
        dest.mIsSenderVerified = source.mIsSenderVerified;
        // Labels are shared by reference, not copied, unlike mAttaches just above.
        dest.mLabels = source.mLabels;
        dest.mGoToActionMeta = source.mGoToActionMeta;
        if (!isInternalCall) {
            MailThread sourceThread = source.getMailThread();
            if (sourceThread == null) {
                // When the source has no thread, this returns before dest's thread and the other
                // representations in it are synced.
                return;
            }
            MailThread destThread = dest.getMailThread();
            if (dest.getMailThread() == null) {
                dest.setMailThread(sourceThread);
            } else {
                // The thread is only remapped when it has the same id but is a different object;
                // mapping an object onto itself is skipped.
                if (destThread.getId().equals(sourceThread.getId()) && destThread != sourceThread) {
                    destThread.mapFrom(sourceThread, destThread);
                }
            }
            for (MailThreadRepresentation threadRepresentation : dest.getMailThread().getMailThreadRepresentations()) {
                if (threadRepresentation.getId().equals(dest.getId()) && dest != threadRepresentation) {
                    mapFrom(dest, threadRepresentation, true);
                }
            }
        }
    }

    public void setBCC(String bcc) {
        mBCC = bcc;
    }

    public void setCC(String cc) {
        mCC = cc;
    }

    /**
     * A null date is ignored and the current value is kept; otherwise a copy is stored.
     */
    public void setDate(Date date) {
        if (date != null) {
            mDate = new Date(date.getTime());
        }
    }

    /**
     * Empty or null input is stored as the default "[]", the same as in the field initializer.
     */
    public void setEventICSMeta(String eventICSMeta) {
        if (TextUtils.isEmpty(eventICSMeta)) {
            mEventICSMeta = "[]";
            return;
        }
        mEventICSMeta = eventICSMeta;
    }

    /**
     * Clearing sets the count to 0; setting it only bumps 0 to 1 and keeps a higher count as it
     * is. setUnread below follows the same rule.
     */
    @Override
    public void setFlagged(boolean isFlagged) {
        if (!isFlagged) {
            mFlaggedCount = 0;
        } else if (mFlaggedCount == 0) {
            mFlaggedCount = 1;
        }
    }

    public void setFlaggedCount(int flaggedCount) {
        mFlaggedCount = flaggedCount;
    }

    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    public void setForwarded(boolean isFwd) {
        mIsFwd = isFwd;
    }

    /**
     * The parsed address is rebuilt on every set, so to and from must be changed through these
     * setters to keep the parsed copies in step.
     */
    public void setFrom(String from) {
        this.from = from;
        mParsedFrom = new ParsedAddress(from);
    }

    @Override
    public void setGeneratedId(@NonNull Object id) {
        _id = (Integer) id;
    }

    @NonNull
    @Override
    public String getGoToActionMeta() {
        return mGoToActionMeta;
    }

    /**
     * Empty input is stored as "{}" so the field stays non-empty JSON text.
     */
    public void setGoToActionMeta(@NonNull String goToActionMeta) {
        if (TextUtils.isEmpty(goToActionMeta)) {
            mGoToActionMeta = "{}";
            return;
        }
        mGoToActionMeta = goToActionMeta;
    }

    public void setHasAttach(boolean hasAttach) {
        mHasAttach = hasAttach;
    }

    @Override
    public void setId(Comparable id) {
        setGeneratedId(id);
    }

    public void setLastMessage(MailMessage message) {
        mLastMessageId = message.getId();
        mSubject = message.getSubject();
        mSnippet = message.getSnippet();
        mDate = message.getDate();
        setTo(message.getTo());
        setFrom(message.getFrom());
        mHasAttach = message.hasAttach();
        mMailPaymentsMeta = message.getMailPaymentsMeta();
        mEventICSMeta = message.getEventICSMeta();
        mIsBimiMessage = message.isBimiMessage();
        mIsBimiImportantMessage = message.isBimiImportantMessage();
        mIsOfficial = message.isOfficial();
        mIsOfficialNewsletter = message.isOfficialNewsletter();
        mIsEnglish = message.isEnglish();
        mIsSenderVerified = message.isSenderVerified();
        mLabels = convertMessageLabels(message.getLabels());
        mGoToActionMeta = message.getGoToActionMeta();
    }

    public void setLastMessageId(String lastMessageId) {
        mLastMessageId = lastMessageId;
    }

    public void setLocalChangesBitmask(int localChangesBitmask) {
        mLocalChangesBitmask = localChangesBitmask;
    }

    public void setLocalChangesPayload(String localChangesPayload) {
        mLocalChangesPayload = localChangesPayload;
    }

    public void setMailPaymentsMeta(@NonNull String mailPaymentsMeta) {
        if (TextUtils.isEmpty(mailPaymentsMeta)) {
            mMailPaymentsMeta = "[]";
            return;
        }
        mMailPaymentsMeta = mailPaymentsMeta;
    }

    public void setMailThread(MailThread mailThread) {
        mMailThread = mailThread;
    }

    public void setMaybePhishing(boolean maybePhishing) {
        mIsMaybePhishing = maybePhishing;
    }

    public void setMessagesCount(int messagesCount) {
        mMessagesCount = messagesCount;
    }

    public void setNewsletter(boolean newsletter) {
        mIsNewsletter = newsletter;
    }

    public void setOfficial(boolean official) {
        mIsOfficial = official;
    }

    public void setOfficialNewsletter(boolean officialNewsletter) {
        mIsOfficialNewsletter = officialNewsletter;
    }

    public boolean setParcelParent(boolean parcelParent) {
        boolean old = mParcelParent;
        mParcelParent = parcelParent;
        return old;
    }

    /**
     * Each id is followed by the delimiter, including the last one; for example [3, 7] gives
     * "3;7;". getPayloadAsFoldersList parses that back.
     */
    public void setPayloadAsFolderList(List<Long> folders) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < folders.size(); i++) {
            buffer.append(folders.get(i));
            buffer.append(PAYLOAD_DELIM_CHAR);
        }
        mLocalChangesPayload = buffer.toString();
    }

    public void setReplied(boolean replied) {
        mIsReply = replied;
    }

    public void setSenderVerified(boolean senderVerified) {
        this.mIsSenderVerified = senderVerified;
    }

    /**
     * Labels are matched by identity, not equals; if the label is not found the index is -1 and
     * nothing is skipped.
     */
    public void setSkipTagsIndexParcel(ThreadLabel threadLabel) {
        mSkipTagsIndexParcel = indexOf(mLabels, threadLabel);
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setTo(String to) {
        this.to = to;
        mParsedTo = new ParsedAddress(to);
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        mTransactionCategory = transactionCategory;
    }

    @Override
    public void setUnread(boolean isUnread) {
        if (!isUnread) {
            mUnreadCount = 0;
        } else if (mUnreadCount == 0) {
            mUnreadCount = 1;
        }
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public long getSnoozeDate() {
        return getMailThread().getSnoozeDate();
    }

    public boolean isOutlawFolder() {
        return isOutlawFolder(getFolderId());
    }

    public static boolean isOutlawFolder(long folderId) {
        return !MailBoxFolder.isThreadEnabled(folderId);
    }

    public static MailThreadRepresentation stub() {
        // Returns a bare instance with the field defaults: no thread, no id and a null date.
        return new MailThreadRepresentation();
    }

    public MailThread getMailThread() {
        return mMailThread;
    }

    @Override
    public Object acceptVisitor(MailListItemVisitor visitor) {
        return visitor.visitMailThreadRepresentation(this);
    }

    @Override
    public boolean isTrustedMail() {
        return isBimiMessage() || isBimiImportantMessage();
    }

    /**
     * StringTokenizer skips empty tokens, so the trailing delimiter does no harm. A token that is
     * not a number throws NumberFormatException.
     */
    public List<Long> getPayloadAsFoldersList() {
        if (!TextUtils.isEmpty(mLocalChangesPayload)) {
            ArrayList<Long> folders = new ArrayList<>();
            StringTokenizer tokenizer = new StringTokenizer(mLocalChangesPayload, PAYLOAD_DELIM_CHAR);
            while (tokenizer.hasMoreTokens()) {
                folders.add(Long.parseLong(tokenizer.nextToken()));
            }
            return folders;
        }
        return Collections.emptyList();
    }

    public void setAttachmentsCount(int attachmentsCount) {
        mAttachmentsCount = attachmentsCount;
    }

    @Override
    public int getAttachesCount() {
        return mAttachmentsCount;
    }

    @Override
    public void setAttaches(@NonNull List attachesInfo) {
        mAttaches = new ArrayList<>(attachesInfo);
    }

    @NonNull
    @Override
    public List<AttachInformation> getAttaches() {
        return mAttaches;
    }

    @Override
    public MailPriority getPriority() {
        return mMailThread.getPriority();
    }

    @Override
    public String getReadMarkableFieldName() {
        return COL_NAME_LENGTH_UNREAD;
    }

    @Override
    public String getFlagMarkableFieldName() {
        return COL_NAME_LENGTH_FLAGGED;
    }

    @Override
    public boolean isBimiMessage() {
        return mIsBimiMessage;
    }

    public void setBimiMessage(boolean bimiMessage) {
        this.mIsBimiMessage = bimiMessage;
    }

    @Override
    public boolean isBimiImportantMessage() {
        return mIsBimiImportantMessage;
    }

    public void setBimiImportantMessage(boolean bimiImportantMessage) {
        this.mIsBimiImportantMessage = bimiImportantMessage;
    }

    public void setEnglish(final boolean english) {
        mIsEnglish = english;
    }

    @NonNull
    @Override
    public String getEventICSMeta() {
        return mEventICSMeta;
    }

    @Override
    @NonNull
    public String getMailPaymentsMeta() {
        return mMailPaymentsMeta;
    }

    @Override
    public boolean isThreadRepresentation() {
        return true;
    }

    @NonNull
    @Override
    public Collection<ThreadLabel> getLabels() {
        return mLabels;
    }

    public void setLabels(@NonNull Collection<ThreadLabel> labels) {
        mLabels = labels;
    }

    @Override
    public String getMailThreadId() {
        MailThread mailThread = getMailThread();
        if (mailThread != null) {
            return mailThread.getId();
        }
        return null;
    }

    @Override
    public MailItem.RemindState hasReminder() {
        return MailItem.RemindState.fromCurTime(getMailThread().getSnoozeDate());
    }

    private static <T> int indexOf(Collection<T> collection, T item) {
        int index = 0;
        for (T t : collection) {
            if (t == item) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    /**
     * Sorts by last message id in descending order, then by generated id in descending order. The
     * subtraction unboxes both ids, so it throws on a null id and can overflow for ids far apart.
     */
    @Override
    public int compareTo(@NonNull MailThreadRepresentation another) {
        int compareByLastMessageId = another.getLastMessageId().compareTo(getLastMessageId());
        if (compareByLastMessageId == 0) {
            return compareByLastMessageId + (another.getId() - getId());
        }
        return compareByLastMessageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(_id);
        dest.writeString(mLastMessageId);
        dest.writeInt(mMessagesCount);
        dest.writeString(mSubject);
        dest.writeString(mSnippet);
        dest.writeLong(mFolderId);
        dest.writeLong(mDate != null ? mDate.getTime() : 0);
        dest.writeInt(mUnreadCount);
        dest.writeString(to);
        dest.writeString(from);
        dest.writeString(mCC);
        dest.writeString(mBCC);
        dest.writeByte(mHasAttach ? (byte) 1 : (byte) 0);
        dest.writeInt(mLocalChangesBitmask);
        dest.writeInt(mFlaggedCount);
        dest.writeByte(mIsFwd ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsReply ? (byte) 1 : (byte) 0);
        dest.writeString(mLocalChangesPayload);
        // Clears mParcelParent for good when there is no thread, so the flag written and the field
        // agree; it stays false on this object after the write.
        mParcelParent = mParcelParent && mMailThread != null;
        dest.writeByte(mParcelParent ? (byte) 1 : (byte) 0);
        if (mParcelParent) {
            // Tells the thread which representation is being written so it can skip it when it
            // writes its own representations, which keeps the parcel from recursing back into this
            // object.
            mMailThread.setSkipReprIndexParcel(this);
            dest.writeParcelable(mMailThread, flags);
        }
        dest.writeInt(mTransactionCategory == null ? -1 : mTransactionCategory.ordinal());
        dest.writeByte(mIsNewsletter ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsMaybePhishing ? (byte) 1 : (byte) 0);
        dest.writeString(mMailPaymentsMeta);
        dest.writeString(mEventICSMeta);
        dest.writeInt(mAttachmentsCount);
        // Six flags here are written with writeInt, not writeByte, while the constructor reads a
        // byte for each; the two sides must be changed together, because the reader consumes one
        // byte per flag.
        dest.writeInt(mIsBimiMessage ? (byte)1 : (byte)0);
        dest.writeInt(mIsBimiImportantMessage ? (byte)1 : (byte)0);
        dest.writeInt(mIsOfficial ? (byte)1 : (byte)0);
        dest.writeInt(mIsOfficialNewsletter ? (byte)1 : (byte)0);
        dest.writeInt(mIsEnglish ? (byte)1 : (byte)0);
        dest.writeByte(mIsSenderVerified ? (byte)1 : (byte)0);
        dest.writeInt(-1);
        writeLabelsToParcel(dest, flags);
        dest.writeString(mGoToActionMeta);
    }

    private void readLabelsFromParcel(Parcel source) {
        mLabels = new ArrayList<>();
        int labelsCount = source.readInt();
        for (int i = 0; i < labelsCount; ++i) {
            ThreadLabel threadLabel = source.readParcelable(ThreadLabel.class.getClassLoader());
            // Labels come back without their parent, so the back reference is set here by hand.
            threadLabel.setThreadRepresentation(this);
            mLabels.add(threadLabel);
        }
    }

    private void writeLabelsToParcel(Parcel destParcel, int flags) {
        List<ThreadLabel> threadLabels = new ArrayList<>(mLabels);
        // The skip index set through setSkipTagsIndexParcel drops one label from this write and is
        // then reset to -1, so it applies to a single writeToParcel call only.
        if (mSkipTagsIndexParcel >= 0) {
            threadLabels.remove(mSkipTagsIndexParcel);
            mSkipTagsIndexParcel = -1;
        }
        destParcel.writeInt(threadLabels.size());
        for (ThreadLabel threadLabel : threadLabels) {
            boolean currentParcel = threadLabel.getParcelParent();
            // Each label is written with its parent flag off so it does not write this
            // representation again; the old flag is restored afterwards.
            threadLabel.setParcelParent(false);
            destParcel.writeParcelable(threadLabel, flags);
            threadLabel.setParcelParent(currentParcel);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof MailThreadRepresentation)) return false;

        MailThreadRepresentation that = (MailThreadRepresentation) o;

        if (mMessagesCount != that.mMessagesCount) return false;
        if (mFolderId != that.mFolderId) return false;
        if (mUnreadCount != that.mUnreadCount) return false;
        if (mIsReply != that.mIsReply) return false;
        if (mIsFwd != that.mIsFwd) return false;
        if (mFlaggedCount != that.mFlaggedCount) return false;
        if (mHasAttach != that.mHasAttach) return false;
        if (mLocalChangesBitmask != that.mLocalChangesBitmask) return false;
        if (!Objects.equals(mLastMessageId, that.mLastMessageId)) return false;
        if (!Objects.equals(mDate, that.mDate)) return false;
        if (mTransactionCategory != that.mTransactionCategory) return false;
        if (mIsNewsletter != that.mIsNewsletter) return false;
        if (mIsMaybePhishing != that.mIsMaybePhishing) return false;

        // Threads are compared by id and account name only; if exactly one side has a thread, the
        // objects are not equal.
        if (mMailThread != null && that.getMailThread() != null) {
            if (mMailThread.getId() != null ? !mMailThread.getId().equals(that.getMailThread().getId()) :
                    that.getMailThread().getId() != null) {
                return false;
            }
            if (mMailThread.getAccountName() != null ? !mMailThread.getAccountName().equals(that.getMailThread()
                    .getAccountName()) : that.getMailThread().getAccountName() != null) {
                return false;
            }
        } else if ((mMailThread == null) != (that.getMailThread() == null))
            return false;

        if (!Objects.equals(mMailPaymentsMeta, that.mMailPaymentsMeta)) return false;
        if (!Objects.equals(mEventICSMeta, that.mEventICSMeta)) return false;
        if (mAttachmentsCount != that.mAttachmentsCount) return false;
        if (!Objects.equals(mAttaches, that.mAttaches)) return false;
        if (mIsBimiMessage != that.mIsBimiMessage) return false;
        if (mIsBimiImportantMessage != that.mIsBimiImportantMessage) return false;
        if (mIsOfficial != that.mIsOfficial) return false;
        if (mIsOfficialNewsletter != that.mIsOfficialNewsletter) return false;
        if (mIsEnglish != that.mIsEnglish) return false;
        if (mIsSenderVerified != that.mIsSenderVerified) return false;
        // Labels are compared without regard to order, and hashCode sums the label hashes so it
        // does not depend on order either.
        if (!CollectionUtils.isEqualCollection(mLabels, that.mLabels)) return false;
        if (!Objects.equals(mLocalChangesPayload, that.mLocalChangesPayload)) return false;
        return Objects.equals(mGoToActionMeta, that.mGoToActionMeta);
    }

    @Override
    public int hashCode() {
        int result = mLastMessageId != null ? mLastMessageId.hashCode() : 0;
        result = 31 * result + mMessagesCount;
        result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
        result = 31 * result + Objects.hashCode(mDate);
        result = 31 * result + mUnreadCount;
        result = 31 * result + (mHasAttach ? 1 : 0);
        result = 31 * result + mLocalChangesBitmask;
        result = 31 * result + (mIsReply ? 1 : 0);
        result = 31 * result + (mIsFwd ? 1 : 0);
        result = 31 * result + mFlaggedCount;
        result = 31 * result + Objects.hashCode(mLocalChangesPayload);
        result = 31 * result + Objects.hashCode(mTransactionCategory);
        // The thread adds to the hash only when it is present, which fits equals comparing only
        // the thread id and account name.
        if (mMailThread != null) {
            result = 31 * result + Objects.hashCode(mMailThread.getId());
            result = 31 * result + Objects.hashCode(mMailThread.getAccountName());
        }
        result = 31 * result + (mIsNewsletter ? 1 : 0);
        result = 31 * result + (mIsMaybePhishing ? 1 : 0);
        result = 31 * result + Objects.hashCode(mMailPaymentsMeta);
        result = 31 * result + Objects.hashCode(mEventICSMeta);
        result = 31 * result + mAttachmentsCount;
        result = 31 * result + Objects.hashCode(mAttaches);
        result = 31 * result + (mIsBimiMessage ? 1 : 0);
        result = 31 * result + (mIsBimiImportantMessage ? 1 : 0);
        result = 31 * result + (mIsOfficial ? 1 : 0);
        result = 31 * result + (mIsOfficialNewsletter ? 1 : 0);
        result = 31 * result + (mIsEnglish ? 1 : 0);
        result = 31 * result + (mIsSenderVerified ? 1 : 0);
        result = 31 * result + foreignCollectionFieldHash(mLabels);
        result = 31 * result + Objects.hashCode(mGoToActionMeta);
        return result;
    }

    private <T> int foreignCollectionFieldHash(Collection<T> value) {
        // An empty label collection hashes to 1 whatever its type, so an empty ORM foreign
        // collection and an empty list hash the same.
        if (value != null && value.isEmpty()) {
            return 1;
        }
        if (value == null) {
            return 0;
        }
        int hash = 0;
        for (T item : value) {
            hash += Objects.hashCode(item);
        }
        return hash;
    }

    @Override
    @NonNull
    public String toString() {
        // Subject and snippet are left out of the log on purpose; fixed placeholder text is logged
        // in their place.
        return new LogBuilder()
                .addObject(MailThreadRepresentation.class.getSimpleName())
                .addInteger("id", _id)
                .addString("lmId", mLastMessageId)
                .addInteger("msgCnt", mMessagesCount)
                .addString("subject", "__SUBJECT_PLACEHOLDER__")
                .addString("snippet", "__SNIPPET_PLACEHOLDER__")
                .addLong("folderId", mFolderId)
                .addString("date", mDate + "")
                .addInteger("unread", mUnreadCount)
                .addString("to", to)
                .addString("parsedTo", mParsedTo + "")
                .addString("from", from)
                .addString("parsedFrom", mParsedFrom + "")
                .addString("cc", mCC)
                .addString("bcc", mBCC)
                .addString("mailThread", mMailThread + "")
                .addBool("hasAttach", mHasAttach)
                .addInteger("bitmask", mLocalChangesBitmask)
                .addString("payload", mLocalChangesPayload)
                .addBool("fwd", mIsFwd)
                .addBool("reply", mIsReply)
                .addInteger("flaggedCount", mFlaggedCount)
                .addBool("parcel", mParcelParent)
                .addInteger("attachmentsCount", mAttachmentsCount)
                .addBool("bimi_msg", mIsBimiMessage)
                .addBool("bimi_important_msg", mIsBimiImportantMessage)
                .addBool("official", mIsOfficial)
                .addBool("isEnglish", mIsEnglish)
                .addBool("official_newsletter", mIsOfficialNewsletter)
                .addBool("isSenderVerified", mIsSenderVerified)
                .addInteger("tagsSize", mLabels.size())
                .endObject()
                .build();
    }
}
