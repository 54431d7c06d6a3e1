/*
 * Represents one mail message in three forms: a row in the mail_message table via ORMLite, a
 * Parcelable passed between Android components, and a MailThreadItem read by the rest of the app.
 * The setters for subject, snippet, sender and recipients also fill a search-index column through
 * SearchLocalCommand.normalizeSearchText. For addresses they also build a ParsedAddress, so each
 * pair stays in step only when written through its setter. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, with labels going through
 * writeLabelsToParcel and readLabelsFromParcel. equals and hashCode cover the same set of fields,
 * while compareTo orders by server id alone.
 */
package ru.pelraro.data.entities;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.cmd.database.SearchLocalCommand;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.logic.cmd.Markable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.OrderStatus;
import ru.pelraro.util.log.LogBuilder;

/**
 * Rows are unique on the pair of the string server id, stored in the column named "_id", and the
 * account column. The integer column named "id" is the ORMLite generated key, so the two id column
 * names are easy to swap by mistake.
 */
@DatabaseTable(tableName = MailMessage.TABLE_NAME)
public class MailMessage implements MailThreadItem, Comparable<MailMessage>, Markable, Parcelable, Serializable, EntityMapper<MailMessage>, OrderStatus {

    public static final String TABLE_NAME = "mail_message";
    /**
     * Name of the database index that ORMLite puts on the account column.
     */
    public static final String ACCOUNT_INDEX = TABLE_NAME + "_account_index";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_AUTHOR = "author";
    public static final String COL_NAME_THEME = "theme";
    public static final String COL_NAME_SNIPPET = "snippet";
    public static final String COL_NAME_DATE_SERV = "date";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_IS_FLAGGED = "is_flagged";
    public static final String COL_NAME_HAS_CONTENT = "has_content";
    public static final String COL_NAME_HAS_ATTACH = "has_attach";
    public static final String COL_NAME_IS_FORWARDED = "is_forwarded";
    public static final String COL_NAME_IS_NEW = "is_new";
    public static final String COL_NAME_IS_REPLIED = "is_replied";
    @Deprecated
    public static final String COL_NAME_CONTENT = "content";
    /**
     * The folder column name is the literal mFolder, unlike the snake-case names of the other
     * columns; queries must use this constant rather than a guessed name.
     */
    public static final String COL_NAME_FOLDER_ID = "mFolder";
    public static final String COL_NAME_LOCAL_CHANGES_BITMASK = "changes";
    public static final String COL_NAME_MAIL_THREAD = "mail_thread_id";
    public static final String COL_NAME_SEND_DATE = "send_date";
    public static final String COL_NAME_SNOOZE_DATE = "snooze_date";
    public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";
    public static final String COL_NAME_IS_MAYBE_PHISHING = "is_maybe_phishing";
    public static final String COL_NAME_THEME_INDEX = "theme_index";
    public static final String COL_NAME_SNIPPET_INDEX = "snippet_index";
    public static final String COL_NAME_FROM_FULL = "from_full";
    public static final String COL_NAME_FROM_FULL_INDEX = "from_full_index";
    public static final String COL_NAME_TO_FULL = "to_full";
    public static final String COL_NAME_TO_FULL_INDEX = "to_full_index";
    public static final String COL_NAME_LABELS = "message_labels";
    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
    public static final String COL_NAME_META_MAIL_PAYMENTS = "meta_mail_payments";
    public static final String COL_NAME_META_EVENT_ICS = "meta_event_ics";
    public static final String COL_NAME_ORDER_STATUS = "order_status";
    public static final String COL_NAME_ORDER_EXTEND_STATUS = "order_extend_status";
    public static final String COL_NAME_ATTACHMENTS_COUNT = "attachments_count";
    public static final String COL_NAME_IS_OFFICIAL = "is_official";
    public static final String COL_NAME_IS_OFFICIAL_NEWSLETTER = "is_official_newsletter";
    public static final String COL_NAME_IS_BIMI_MSG = "is_bimi_msg";
    public static final String COL_NAME_IS_BIMI_IMPORTANT_MSG = "is_bimi_important_msg";
    public static final String COL_NAME_IS_SENDER_VERIFIED = "is_sender_verified";
    public static final String COL_NAME_IS_ENGLISH = "is_english";
    public static final String COL_NAME_META_GO_TO_ACTION = "meta_go_to_action";

    /**
     * Prefix that stub() puts at the start of the metadata string, before the server and database
     * ids.
     */
    private static final String MAIL_MSG_META = "{from STUB},";
    /**
     * getTrimmedValue cuts longer subjects to this many characters and appends "...".
     */
    public static final int MAX_SUBJECT_LENGTH = 1000;
    /**
     * Cursor MIME types for a list of messages and for a single message, in the Android content
     * provider form.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message";
    /**
     * Path segment that getContentUri(String) appends after the account name.
     */
    static final String CONTENT_URI_PATH = "mail";

    /**
     * Base URI that getContentUri(String) extends with the account name and the mail path.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");
    private static final long serialVersionUID = -5452403382760463214L;

    /**
     * Creator that Android requires for Parcelable; each instance is rebuilt by the
     * package-private Parcel constructor.
     */
    public static final Parcelable.Creator<MailMessage> CREATOR = new Parcelable.Creator<MailMessage>() {

        @Override
        public MailMessage createFromParcel(Parcel in) {
            return new MailMessage(in);
        }

        @Override
        public MailMessage[] newArray(int size) {
            return new MailMessage[size];
        }
    };

    /**
     * Describes where this instance came from, such as the default constructor, a parcel or
     * stub(). Only NonComparableMessageException puts it in its text. It is transient and is not a
     * database column.
     */
    private transient String mMetaData;
    @Nullable
    @DatabaseField(columnName = COL_NAME_MAIL_THREAD)
    private String mMailThreadId;
    /**
     * Not a database column, but it is written to and read from the parcel, and mapFrom keeps the
     * target's value when the source has none.
     */
    private MailboxSearch mMailboxSearch;
    /**
     * useGetSet makes ORMLite go through getTo and setTo, so a row loaded from the database also
     * gets mParsedTo rebuilt by setTo.
     */
    @DatabaseField(columnName = "to_full", useGetSet = true)
    private String to;
    /**
     * Normalized copy of the recipients for local search, written by setTo.
     */
    @DatabaseField(columnName = COL_NAME_TO_FULL_INDEX)
    private String mToFullIndex;
    /**
     * useGetSet makes ORMLite call setFrom on load, which rebuilds mParsedFrom from the stored
     * text.
     */
    @DatabaseField(columnName = "from_full", useGetSet = true)
    private String from;
    @DatabaseField(columnName = COL_NAME_FROM_FULL_INDEX)
    private String mFromFullIndex;
    /**
     * Deprecated, but it still takes part in equals, hashCode, mapFrom and the parcel.
     */
    @DatabaseField(columnName = COL_NAME_AUTHOR)
    @Deprecated
    private String mAuthor;
    @DatabaseField(columnName = COL_NAME_HAS_ATTACH)
    private boolean mHasAttaches;
    @DatabaseField(columnName = COL_NAME_IS_FLAGGED)
    private boolean mIsFlagged;
    @DatabaseField(columnName = COL_NAME_IS_FORWARDED)
    private boolean mIsForwarded;
    @DatabaseField(columnName = COL_NAME_IS_NEW)
    private boolean mIsNew;
    @DatabaseField(columnName = COL_NAME_IS_REPLIED)
    private boolean mIsReplied;
    @DatabaseField(columnName = COL_NAME_HAS_CONTENT)
    private boolean mHasContent;
    @DatabaseField(columnName = COL_NAME_THEME)
    private String mSubject;
    @DatabaseField(columnName = COL_NAME_THEME_INDEX)
    private String mSubjectIndex;
    @DatabaseField(columnName = COL_NAME_SNIPPET)
    private String mSnippet;
    @DatabaseField(columnName = COL_NAME_SNIPPET_INDEX)
    private String mSnippetIndex;
    /**
     * Stored as epoch milliseconds (DATE_LONG). The field may be null, which getDate hides by
     * returning epoch 0.
     */
    @DatabaseField(columnName = COL_NAME_DATE_SERV, dataType = DataType.DATE_LONG)
    private Date mDate;
    @DatabaseField(columnName = COL_NAME_SEND_DATE)
    private long mSendDate;
    /**
     * Snooze time as a long; hasReminder hands it to MailItem.RemindState.fromCurTime.
     */
    @DatabaseField(columnName = COL_NAME_SNOOZE_DATE)
    private long mSnoozeDate;
    /**
     * Server id as a string. compareTo needs it non-null on both messages, and extractIds and the
     * content URI for one message are built from it.
     */
    @DatabaseField(columnName = "_id", uniqueCombo = true, dataType = DataType.STRING)
    private String mId;
    /**
     * Database-generated key. It stays 0 until ORMLite assigns it, which is what stub() records in
     * its metadata.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    int _id;
    @DatabaseField(columnName = "account", uniqueCombo = true, indexName = MailMessage.ACCOUNT_INDEX)
    private String accountName;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolder;
    /**
     * Bitmask of local changes, 0 for a new message. equals and hashCode compare it as a whole
     * int.
     */
    @DatabaseField(columnName = COL_NAME_LOCAL_CHANGES_BITMASK)
    private int mLocalChangesBitmask = 0;
    /**
     * Stored by enum name (ENUM_STRING), so renaming a constant affects rows already stored. The
     * parcel instead uses the ordinal, so the constant order must be the same wherever the parcel
     * is read.
     */
    @DatabaseField(columnName = COL_NAME_PRIORITY, dataType = DataType.ENUM_STRING)
    private MailPriority mPriority;
    /**
     * A new message starts at NO_CATEGORIES, but setTransactionCategory and a parcel ordinal of -1
     * can leave it null. equals and hashCode accept null.
     */
    @DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;
    @DatabaseField(columnName = COL_NAME_IS_NEWSLETTER)
    private boolean mIsNewsletter;
    @DatabaseField(columnName = COL_NAME_IS_MAYBE_PHISHING)
    private boolean mIsMaybePhishing;
    /**
     * Never null: the setter and the parcel reader replace null or empty text with "[]", and the
     * column forbids null.
     */
    @DatabaseField(canBeNull = false, columnName = COL_NAME_META_MAIL_PAYMENTS)
    @NonNull
    private String mMailPaymentsMeta = "[]";

    /**
     * The setter and the parcel reader replace null or empty text with "[]".
     */
    @DatabaseField(columnName = COL_NAME_META_EVENT_ICS)
    @NonNull
    private String mEventICSMeta = "[]";
    /**
     * The setter and the parcel reader replace null or empty text with "{}".
     */
    @DatabaseField(columnName = COL_NAME_META_GO_TO_ACTION)
    @NonNull
    private String mGoToActionMeta = "{}";
    @DatabaseField(columnName = COL_NAME_ORDER_STATUS)
    private String mOrderStatus;
    @DatabaseField(columnName = COL_NAME_ORDER_EXTEND_STATUS)
    private String mOrderExtendStatus;
    /**
     * Kept apart from mAttaches: getAttachesCount returns this number, not the size of that list.
     */
    @DatabaseField(canBeNull = false, columnName = COL_NAME_ATTACHMENTS_COUNT)
    private int mAttachmentsCount;
    /**
     * Loaded eagerly together with the message. The default is an immutable empty list, so
     * readLabelsFromParcel swaps in an ArrayList before adding.
     */
    @ForeignCollectionField(eager = true, columnName = COL_NAME_LABELS)
    @NonNull
    private Collection<MessageLabel> mLabels = Collections.emptyList();
    @DatabaseField(columnName = COL_NAME_IS_BIMI_MSG)
    private boolean mIsBimiMessage;
    @DatabaseField(columnName = COL_NAME_IS_BIMI_IMPORTANT_MSG)
    private boolean mIsBimiImportantMessage;
    @DatabaseField(columnName = COL_NAME_IS_OFFICIAL)
    private boolean mIsOfficial;
    @DatabaseField(columnName = COL_NAME_IS_OFFICIAL_NEWSLETTER)
    private boolean mIsOfficialNewsletter;
    @DatabaseField(columnName = COL_NAME_IS_SENDER_VERIFIED)
    private boolean mIsSenderVerified;
    @DatabaseField(columnName = COL_NAME_IS_ENGLISH)
    private boolean mIsEnglish;
    /**
     * Position in mLabels of one label that the next writeLabelsToParcel call leaves out; -1 means
     * none. It is set by setSkipTagsIndexParcel and reset to -1 after one write.
     */
    private int mSkipTagsIndexParcel = -1;

    @NonNull
    private transient List<AttachInformation> mAttaches = Collections.emptyList();
    /**
     * Derived from the raw from and to strings and replaced only by setFrom and setTo. Until then
     * both hold a ParsedAddress built from null.
     */
    private ParsedAddress mParsedFrom = new ParsedAddress(null);
    private ParsedAddress mParsedTo = new ParsedAddress(null);

    /**
     * Used by ORMLite and by stub(). Fields keep their initializers, such as empty labels and the
     * "[]" and "{}" meta strings.
     */
    public MailMessage() {
        mMetaData = "{default}";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read. The sentinel -1 turns back
     * into null for the date, priority and transaction category.
     */
    MailMessage(Parcel in) {
        _id = in.readInt();
        mId = in.readString();
        // Built right after both ids are read, so it holds them. For example, server id "abc" and
        // database id 7 give "{from PARCELABLE},server_id = abc; db_id = 7;".
        mMetaData = "{from PARCELABLE},server_id = " + mId + "; db_id = " + _id + ";";
        accountName = in.readString();
        mIsFlagged = (in.readByte() != 0);
        mHasAttaches = (in.readByte() != 0);
        mIsNew = (in.readByte() != 0);
        mIsForwarded = (in.readByte() != 0);
        mIsReplied = (in.readByte() != 0);
        mAuthor = in.readString();
        mSubject = in.readString();
        mSubjectIndex = in.readString();
        mSnippet = in.readString();
        mSnippetIndex = in.readString();
        long date = in.readLong();
        // -1 is the writer's marker for a null date.
        mDate = date == -1 ? null : new Date(date);
        // setFrom also computes an index and a parsed address; the next line then replaces the
        // index with the value that was parceled. setTo two lines down works the same way.
        setFrom(in.readString());
        mFromFullIndex = in.readString();
        setTo(in.readString());
        mToFullIndex = in.readString();
        int ordinal = in.readInt();
        // Looks the ordinal up in the current enum order; an ordinal outside the values array
        // throws ArrayIndexOutOfBoundsException.
        mPriority = ordinal == -1 ? null : MailPriority.values()[ordinal];
        mHasContent = (in.readByte() != 0);
        mFolder = in.readLong();
        mLocalChangesBitmask = in.readInt();
        mMailThreadId = in.readString();
        // Passes the MailboxSearch class loader so that the nested parcelable can be created.
        mMailboxSearch = in.readParcelable(MailboxSearch.class.getClassLoader());
        int transactionCategoryOrdinal = in.readInt();
        mTransactionCategory = transactionCategoryOrdinal == -1 ? null : MailItemTransactionCategory.values()[transactionCategoryOrdinal];
        mSendDate = in.readLong();
        mSnoozeDate = in.readLong();
        mIsNewsletter = (in.readByte() != 0);
        mIsMaybePhishing = (in.readByte() != 0);
        String mailPaymentsMeta = in.readString();
        // Gives back the non-null default when the parcel held null.
        mMailPaymentsMeta = mailPaymentsMeta == null ? "[]" : mailPaymentsMeta;
        String eventICSMeta = in.readString();
        mEventICSMeta = eventICSMeta == null ? "[]" : eventICSMeta;
        mOrderStatus = in.readString();
        mOrderExtendStatus = in.readString();
        mAttachmentsCount = in.readInt();
        mIsBimiMessage = (in.readByte() != 0);
        mIsBimiImportantMessage = (in.readByte() != 0);
        mIsOfficial = (in.readByte() != 0);
        mIsOfficialNewsletter = (in.readByte() != 0);
        mIsSenderVerified = (in.readByte() != 0);
        // The sender writes -1 here: the label it skips is already left out of the parcel, so
        // there is nothing left to skip on this side.
        mSkipTagsIndexParcel = in.readInt();
        String goToActionMeta = in.readString();
        mGoToActionMeta = goToActionMeta == null ? "{}" : goToActionMeta;
        // Labels come after the go-to-action meta and before the English flag, the same place
        // writeToParcel puts them.
        readLabelsFromParcel(in);
        mIsEnglish = (in.readByte() != 0);
    }

    /**
     * Field initializers run first, then mapFrom overwrites them from the source. The metadata is
     * therefore the source's, not "{default}", and mSkipTagsIndexParcel stays at -1.
     */
    public MailMessage(MailMessage source) {
        mapFrom(source, this);
    }

    /**
     * Keeps the input order and includes null ids as they are; an empty list gives an empty list.
     */
    public static List<String> extractIds(List<MailMessage> messages) {
        List<String> ids = new ArrayList<>(messages.size());
        for (MailMessage message : messages) {
            ids.add(message.getId());
        }
        return ids;
    }

    public void setMailboxSearch(MailboxSearch mailboxSearch) {
        mMailboxSearch = mailboxSearch;
    }

    public MailboxSearch getMailboxSearch() {
        return mMailboxSearch;
    }

    /**
     * Uses the literal account segment "any".
     */
    public static Uri getContentUri() {
        return getContentUri("any");
    }

    /**
     * For account name "a" this appends "a/mail" to the base URI. The text is appended as an
     * encoded path, so the slash stays a segment separator.
     */
    public static Uri getContentUri(String accountName) {
        return Uri.withAppendedPath(CONTENT_URI, accountName + '/' + CONTENT_URI_PATH);
    }

    /**
     * Appends the folder id as the last segment of the account's folder URI from MailUriMapper.
     */
    public static Uri getContentUri(String account, long folderId) {
        return ContentUris.withAppendedId(MailUriMapper.getFolderContentUri(account), folderId);
    }

    /**
     * Appends the message id as one more segment after the account's mail URI.
     */
    public static Uri getContentUri(String accountName, String messageId) {
        return Uri.withAppendedPath(getContentUri(accountName), messageId);
    }

    /**
     * Null and strings up to 1000 characters pass through unchanged. A 1500-character subject
     * becomes its first 1000 characters plus "...", 1003 in all.
     */
    private String getTrimmedValue(String value) {
        return value != null && value.length() > MAX_SUBJECT_LENGTH ? value.substring(0, MAX_SUBJECT_LENGTH) + "..." : value;
    }

    /**
     * Compares by identity (==), not equals, so an equal but distinct label gives -1. The position
     * is counted in the collection's iteration order.
     */
    private static <T> int indexOf(Collection<T> collection, T object) {
        int index = 0;
        for (T element : collection) {
            if (element == object) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Starts a new ArrayList because the default empty list cannot be added to. Each label is
     * linked back to this new message, since the writer sends labels with their parcel-parent flag
     * cleared.
     */
    private void readLabelsFromParcel(Parcel in) {
        mLabels = new ArrayList<>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            MessageLabel label = in.readParcelable(MessageLabel.class.getClassLoader());
            label.setMessage(this);
            mLabels.add(label);
        }
    }

    /**
     * At this point the id is null and the generated id is 0, so the metadata reads "{from
     * STUB},server_id = null; db_id = 0;".
     */
    public static MailMessage stub() {
        final MailMessage msg = new MailMessage();
        msg.setMetaData(MAIL_MSG_META + "server_id = " + msg.getId() + "; db_id = " + msg.getGeneratedId() + ";");
        return msg;
    }

    /**
     * Drops everything from the last space on. "see you tomor" becomes "see you", "abc " becomes
     * "abc", and text with no space or null comes back unchanged.
     */
    private String trimLastSpace(String snippet) {
        if (snippet != null) {
            final int index = snippet.lastIndexOf(" ");
            if (index != -1) {
                snippet = snippet.substring(0, index);
            }
        }
        return snippet;
    }

    /**
     * Works on a copy so mLabels is never changed. labels.remove gets an int, so it removes by
     * position, the one found by setSkipTagsIndexParcel.
     */
    private void writeLabelsToParcel(Parcel dest, int flags) {
        List<MessageLabel> labels = new ArrayList<>(mLabels);
        if (mSkipTagsIndexParcel >= 0) {
            labels.remove(mSkipTagsIndexParcel);
            // Resetting makes the skip apply to a single write; a second writeToParcel sends all
            // labels again.
            mSkipTagsIndexParcel = -1;
        }
        dest.writeInt(labels.size());
        for (MessageLabel label : labels) {
            // Saves each label's flag, clears it only while the label is written, then puts it
            // back, so the labels look the same after the call.
            boolean parcelParent = label.getParcelParent();
            label.setParcelParent(false);
            dest.writeParcelable(label, flags);
            label.setParcelParent(parcelParent);
        }
    }

    /**
     * Double dispatch: the visitor's message-specific method gets this instance and decides the
     * result.
     */
    @Override
    public Object acceptVisitor(MailListItemVisitor visitor) {
        return visitor.visitMailMessage(this);
    }

    /**
     * Compares the other id to this one, so sorting gives descending lexicographic order of server
     * ids. For ids "9" and "10", "10".compareTo("9") is negative, so "9" sorts first. A null id on
     * either side, or a null argument, throws NullPointerException.
     */
    @Override
    public int compareTo(MailMessage another) {
        //force comparison by id
        try {
            return another.getId().compareTo(getId());
        } catch (NullPointerException exception) {
            // Only the other message's metadata goes into the exception, not this one's.
            throw new NonComparableMessageException(exception, another.getMetaData());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Accepts subclasses through instanceof. Snippet, recipients, the index columns, parsed
     * addresses, hasContent, send date, mailbox search and metadata are not compared, so messages
     * that differ only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof MailMessage)) {
            return false;
        }
        MailMessage message = (MailMessage) o;
        if (accountName == null) {
            if (message.accountName != null) {
                return false;
            }
        } else if (!accountName.equals(message.accountName)) {
            return false;
        }
        if (mAuthor == null) {
            if (message.mAuthor != null) {
                return false;
            }
        } else if (!mAuthor.equals(message.mAuthor)) {
            return false;
        }
        if (mDate == null) {
            if (message.mDate != null) {
                return false;
            }
        } else if (!mDate.equals(message.mDate)) {
            return false;
        }
        if (mHasAttaches != message.mHasAttaches) {
            return false;
        }
        if (mFolder != message.mFolder) {
            return false;
        }
        if (from == null) {
            if (message.from != null) {
                return false;
            }
        } else if (!from.equals(message.from)) {
            return false;
        }
        if (mMailThreadId == null) {
            if (message.mMailThreadId != null) {
                return false;
            }
        } else if (!mMailThreadId.equals(message.mMailThreadId)) {
            return false;
        }
        if (mId == null) {
            if (message.mId != null) {
                return false;
            }
        } else if (!mId.equals(message.mId)) {
            return false;
        }
        if (mIsFlagged != message.mIsFlagged) {
            return false;
        }
        if (mIsForwarded != message.mIsForwarded) {
            return false;
        }
        if (mIsNew != message.mIsNew) {
            return false;
        }
        if (mIsReplied != message.mIsReplied) {
            return false;
        }
        if (mPriority != message.mPriority) {
            return false;
        }
        if (mTransactionCategory != message.mTransactionCategory) {
            return false;
        }
        if (mIsNewsletter != message.mIsNewsletter) {
            return false;
        }
        if (mIsMaybePhishing != message.mIsMaybePhishing) {
            return false;
        }
        if (mSubject == null) {
            if (message.getSubject() != null) {
                return false;
            }
        } else {
            if (!getSubject().equals(message.getSubject())) {
                return false;
            }
        }
        if (getLocalChangesBitmask() != message.getLocalChangesBitmask()) {
            return false;
        }
        if (mSnoozeDate != message.mSnoozeDate) {
            return false;
        }
        if (!Objects.equals(mOrderStatus, message.mOrderStatus)) {
            return false;
        }
        if (!Objects.equals(mOrderExtendStatus, message.mOrderExtendStatus)) {
            return false;
        }
        if (mAttachmentsCount != message.mAttachmentsCount) {
            return false;
        }
        // List equality, so the same attachments in a different order are not equal.
        if (!Objects.equals(mAttaches, message.mAttaches)) {
            return false;
        }
        if (mIsSenderVerified != message.mIsSenderVerified) {
            return false;
        }
        if (mIsBimiMessage != message.mIsBimiMessage)
            return false;
        if (mIsBimiImportantMessage != message.mIsBimiImportantMessage)
            return false;
        if (mIsOfficial != message.mIsOfficial)
            return false;
        if (mIsOfficialNewsletter != message.mIsOfficialNewsletter)
            return false;
        // Compares labels as multisets: [A, B] equals [B, A], but [A, A] does not equal [A].
        if (!CollectionUtils.isEqualCollection(mLabels, message.mLabels)) {
            return false;
        }
        if (mIsEnglish != message.mIsEnglish) {
            return false;
        }
        if (!Objects.equals(mEventICSMeta, message.mEventICSMeta)) {
            return false;
        }
        if (!Objects.equals(mMailPaymentsMeta, message.mMailPaymentsMeta)) {
            return false;
        }
        if (!Objects.equals(mGoToActionMeta, message.mGoToActionMeta)) {
            return false;
        }
        return true;
    }

    public String getAccountName() {
        return accountName;
    }

    @Override
    @NonNull
    public List<AttachInformation> getAttaches() {
        return mAttaches;
    }

    @Override
    public int getAttachesCount() {
        return mAttachmentsCount;
    }

    @Deprecated
    public String getAuthor() {
        return mAuthor;
    }

    /**
     * Returns a new Date each call, so callers cannot change mDate through it. A null date comes
     * back as epoch 0, the same as a real zero time.
     */
    @Override
    public Date getDate() {
        return new Date(mDate != null ? mDate.getTime() : 0);
    }

    @Override
    @NonNull
    public String getEventICSMeta() {
        return mEventICSMeta;
    }

    @Override
    public String getFlagMarkableFieldName() {
        return COL_NAME_IS_FLAGGED;
    }

    @Override
    public long getFolderId() {
        return mFolder;
    }

    @Override
    public String getFrom() {
        return from;
    }

    String getFromFullIndex() {
        return mFromFullIndex;
    }

    /**
     * Boxes the int key; it is never null, and 0 means no id yet.
     */
    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    @Override
    @NonNull
    public String getGoToActionMeta() {
        return mGoToActionMeta;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    @NonNull
    public Collection<MessageLabel> getLabels() {
        return mLabels;
    }

    public int getLocalChangesBitmask() {
        return mLocalChangesBitmask;
    }

    /**
     * For a single message the message id and the item id are both the server id.
     */
    @Override
    public String getMailMessageId() {
        return getId();
    }

    @Override
    public @NonNull
    String getMailPaymentsMeta() {
        return mMailPaymentsMeta;
    }

    @Override
    @Nullable
    public String getMailThreadId() {
        return mMailThreadId;
    }

    public String getMetaData() {
        return mMetaData;
    }

    @Nullable
    @Override
    public String getOrderExtendStatus() {
        return mOrderExtendStatus;
    }

    @Nullable
    @Override
    public String getOrderStatus() {
        return mOrderStatus;
    }

    @Override
    public ParsedAddress getParsedFrom() {
        return mParsedFrom;
    }

    @Override
    public ParsedAddress getParsedTo() {
        return mParsedTo;
    }

    @Override
    public MailPriority getPriority() {
        return mPriority;
    }

    @Override
    public String getReadMarkableFieldName() {
        return COL_NAME_IS_NEW;
    }

    @Override
    public long getSendDate() {
        return mSendDate;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    String getSnippetIndex() {
        return mSnippetIndex;
    }

    public long getSnoozeDate() {
        return mSnoozeDate;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    String getSubjectIndex() {
        return mSubjectIndex;
    }

    @Override
    public String getTo() {
        return to;
    }

    String getToFullIndex() {
        return mToFullIndex;
    }

    @Override
    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    @Override
    public boolean hasAttach() {
        return mHasAttaches;
    }

    public boolean hasContent() {
        return mHasContent;
    }

    /**
     * The result depends on the current time as well as the snooze value; fromCurTime decides the
     * state.
     */
    @Override
    public MailItem.RemindState hasReminder() {
        return MailItem.RemindState.fromCurTime(mSnoozeDate);
    }

    /**
     * Mixes in the same fields that equals compares, so equal messages hash alike. The multiplier
     * is 31, and 1231/1237 are the values Boolean.hashCode uses for true and false.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (accountName == null ? 0 : accountName.hashCode());
        result = prime * result + (mAuthor == null ? 0 : mAuthor.hashCode());
        result = prime * result + (mDate == null ? 0 : mDate.hashCode());
        result = prime * result + (mHasAttaches ? 1231 : 1237);
        result = prime * result + (from == null ? 0 : from.hashCode());
        result = prime * result + (mId == null ? 0 : mId.hashCode());
        result = prime * result + (mIsFlagged ? 1231 : 1237);
        result = prime * result + (mIsForwarded ? 1231 : 1237);
        result = prime * result + (mIsNew ? 1231 : 1237);
        result = prime * result + (mIsReplied ? 1231 : 1237);
        // Folds the long into an int by XOR of its high and low halves, as Long.hashCode does.
        result = prime * result + (int) (mFolder ^ (mFolder >>> 32));
        result = prime * result + (mPriority != null ? mPriority.hashCode() : 0);
        result = prime * result + (getSubject() == null ? 0 : getSubject().hashCode());
        result = prime * result + (mMailThreadId == null ? 0 : mMailThreadId.hashCode());
        // For an int, XOR with the unsigned shift by 31 only flips the lowest bit of negative
        // values: 5 stays 5, and -1 becomes -2.
        result = prime * result + (mLocalChangesBitmask ^ (mLocalChangesBitmask >>> 31));
        result = prime * result + (mTransactionCategory != null ? mTransactionCategory.hashCode() : 0);
        result = prime * result + (mIsNewsletter ? 1231 : 1237);
        result = prime * result + (mIsMaybePhishing ? 1231 : 1237);
        result = prime * result + (int) (mSnoozeDate ^ (mSnoozeDate >>> 32));
        result = prime * result + mMailPaymentsMeta.hashCode();
        result = prime * result + mEventICSMeta.hashCode();
        result = prime * result + Objects.hashCode(mOrderStatus);
        result = prime * result + Objects.hashCode(mOrderExtendStatus);
        result = prime * result + mAttachmentsCount;
        result = prime * result + Objects.hashCode(mAttaches);
        result = prime * result + (mIsBimiMessage ? 1231 : 1237);
        result = prime * result + (mIsBimiImportantMessage ? 1231 : 1237);
        result = prime * result + (mIsOfficial ? 1231 : 1237);
        result = prime * result + (mIsOfficialNewsletter ? 1231 : 1237);
        result = prime * result + (mIsEnglish ? 1231 : 1237);
        result = prime * result + (mIsSenderVerified ? 1231 : 1237);
        // Sums the label hashes, so the result does not depend on order, matching equals.
        int labelsHash = 0;
        for (MessageLabel label : mLabels) {
            labelsHash += Objects.hashCode(label);
        }
        result = prime * result + labelsHash;
        result = prime * result + Objects.hashCode(mGoToActionMeta);
        return result;
    }

    @Override
    public boolean isBimiImportantMessage() {
        return mIsBimiImportantMessage;
    }

    @Override
    public boolean isBimiMessage() {
        return mIsBimiMessage;
    }

    @Override
    public boolean isEnglish() {
        return mIsEnglish;
    }

    @Override
    public boolean isFlagged() {
        return mIsFlagged;
    }

    @Override
    public boolean isForwarded() {
        return mIsForwarded;
    }

    @Override
    public boolean isMaybePhishing() {
        return mIsMaybePhishing;
    }

    @Override
    public boolean isNewsletter() {
        return mIsNewsletter;
    }

    @Override
    public boolean isOfficial() {
        return mIsOfficial;
    }

    /**
     * True when either official flag is set.
     */
    @Override
    public boolean isOfficialMail() {
        return isOfficial() || isOfficialNewsletter();
    }

    @Override
    public boolean isOfficialNewsletter() {
        return mIsOfficialNewsletter;
    }

    @Override
    public boolean isReplied() {
        return mIsReplied;
    }

    @Override
    public boolean isSenderVerified() {
        return mIsSenderVerified;
    }

    /**
     * A single message never stands for a whole thread.
     */
    @Override
    public boolean isThreadRepresentation() {
        return false;
    }

    /**
     * True when either BIMI flag is set.
     */
    @Override
    public boolean isTrustedMail() {
        return isBimiMessage() || isBimiImportantMessage();
    }

    @Override
    public boolean isUnread() {
        return mIsNew;
    }

    /**
     * Copies from the first argument into the second and ignores the instance it is called on.
     * Labels, parsed addresses and strings are shared by reference, while attachments get a new
     * list and the date a new Date.
     */
    public void mapFrom(MailMessage from, MailMessage to) {
        to._id = from.getGeneratedId();
        to.mId = from.getId();
        to.accountName = from.getAccountName();
        to.mIsFlagged = from.isFlagged();
        to.mHasAttaches = from.hasAttach();
        to.mIsNew = from.isUnread();
        to.mIsForwarded = from.isForwarded();
        to.mIsReplied = from.isReplied();
        to.mAuthor = from.getAuthor();
        to.mSubject = from.mSubject;
        to.mSubjectIndex = from.mSubjectIndex;
        to.mSnippet = from.mSnippet;
        to.mSnippetIndex = from.mSnippetIndex;
        to.from = from.from;
        to.mParsedFrom = from.mParsedFrom;
        to.mFromFullIndex = from.mFromFullIndex;
        to.to = from.to;
        to.mParsedTo = from.mParsedTo;
        to.mToFullIndex = from.mToFullIndex;
        // Checks the field first so that null stays null; getDate alone would turn it into epoch
        // 0.
        to.mDate = from.mDate == null ? null : from.getDate();
        to.mPriority = from.getPriority();
        to.mHasContent = from.hasContent();
        to.mFolder = from.getFolderId();
        to.mLocalChangesBitmask = from.getLocalChangesBitmask();
        to.mMailThreadId = from.getMailThreadId();
        // Keeps the target's search when the source has none, so copying never clears an existing
        // value.
        to.mMailboxSearch = from.mMailboxSearch == null ? to.mMailboxSearch : from.mMailboxSearch;
        to.mTransactionCategory = from.mTransactionCategory;
        to.mSendDate = from.mSendDate;
        to.mSnoozeDate = from.mSnoozeDate;
        to.mIsNewsletter = from.mIsNewsletter;
        to.mIsMaybePhishing = from.mIsMaybePhishing;
        to.mMetaData = from.mMetaData;
        to.mMailPaymentsMeta = from.mMailPaymentsMeta;
        to.mEventICSMeta = from.mEventICSMeta;
        to.mOrderStatus = from.mOrderStatus;
        to.mOrderExtendStatus = from.mOrderExtendStatus;
        to.mAttachmentsCount = from.mAttachmentsCount;
        // A separate list, so adding to one message's attachments does not change the other's.
        to.mAttaches = new ArrayList<>(from.mAttaches);
        to.mIsBimiMessage = from.mIsBimiMessage;
        to.mIsBimiImportantMessage = from.mIsBimiImportantMessage;
        to.mIsOfficial = from.mIsOfficial;
        to.mIsOfficialNewsletter = from.mIsOfficialNewsletter;
        to.mIsEnglish = from.mIsEnglish;
        to.mIsSenderVerified = from.mIsSenderVerified;
        // The same collection object, so changes to one message's labels show in the copy too.
        to.mLabels = from.mLabels;
        to.mGoToActionMeta = from.mGoToActionMeta;
    }

    public void setAccountName(String account) {
        accountName = account;
    }

    @Override
    public void setAttaches(@NonNull List attaches) {
        // Copies the raw list into a new ArrayList, so later changes to the caller's list do not
        // reach this message. A null argument throws NullPointerException.
        mAttaches = new ArrayList<>(attaches);
    }

    public void setAttachmentsCount(int attachmentsCount) {
        mAttachmentsCount = attachmentsCount;
    }

    @Deprecated
    public void setAuthor(String author) {
        mAuthor = author;
    }

    public void setBimiImportantMessage(boolean bimiImportantMessage) {
        mIsBimiImportantMessage = bimiImportantMessage;
    }

    public void setBimiMessage(boolean bimiMessage) {
        mIsBimiMessage = bimiMessage;
    }

    /**
     * Stores a copy; a null date throws NullPointerException.
     */
    public void setDate(Date date) {
        mDate = new Date(date.getTime());
    }

    public void setEnglish(boolean english) {
        mIsEnglish = english;
    }

    /**
     * Null or empty text becomes "[]", the same default the field starts with.
     */
    public void setEventICSMeta(String eventICSMeta) {
        if (TextUtils.isEmpty(eventICSMeta)) {
            mEventICSMeta = "[]";
        } else {
            mEventICSMeta = eventICSMeta;
        }
    }

    @Override
    public void setFlagged(boolean flagged) {
        mIsFlagged = flagged;
    }

    public void setFolderId(long folderId) {
        mFolder = folderId;
    }

    public void setForwarded(boolean forwarded) {
        mIsForwarded = forwarded;
    }

    /**
     * Updates the raw text, its search index and the parsed address together. ORMLite also comes
     * through here when loading, because of useGetSet.
     */
    public void setFrom(String from) {
        this.from = from;
        mFromFullIndex = SearchLocalCommand.normalizeSearchText(this.from);
        mParsedFrom = new ParsedAddress(this.from);
    }

    public void setGeneratedId(Integer id) {
        _id = id;
    }

    /**
     * Casts the key; a non-Integer throws ClassCastException, and null throws NullPointerException
     * when it is unboxed into the int field.
     */
    @Override
    public void setGeneratedId(Object id) {
        setGeneratedId((Integer) id);
    }

    /**
     * Null or empty text becomes "{}".
     */
    public void setGoToActionMeta(@NonNull String goToActionMeta) {
        if (TextUtils.isEmpty(goToActionMeta)) {
            mGoToActionMeta = "{}";
        } else {
            mGoToActionMeta = goToActionMeta;
        }
    }

    public void setHasAttaches(boolean hasAttaches) {
        mHasAttaches = hasAttaches;
    }

    public void setHasContent(boolean hasContent) {
        mHasContent = hasContent;
    }

    /**
     * Casts the id; a non-String throws ClassCastException.
     */
    @Override
    public void setId(Comparable id) {
        setId((String) id);
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * Keeps the given collection without copying; a later writeLabelsToParcel copies it into a
     * list.
     */
    public void setLabels(@NonNull Collection<MessageLabel> labels) {
        this.mLabels = labels;
    }

    public void setLocalChangesBitmask(int localChanges) {
        mLocalChangesBitmask = localChanges;
    }

    /**
     * Null or empty text becomes "[]".
     */
    public void setMailPaymentsMeta(@NonNull String mailPaymentsMeta) {
        if (TextUtils.isEmpty(mailPaymentsMeta)) {
            mMailPaymentsMeta = "[]";
        } else {
            mMailPaymentsMeta = mailPaymentsMeta;
        }
    }

    public void setMailThreadId(@Nullable String mailThreadId) {
        mMailThreadId = mailThreadId;
    }

    public void setMaybePhishing(boolean maybePhishing) {
        mIsMaybePhishing = maybePhishing;
    }

    public void setMetaData(String metaData) {
        mMetaData = metaData;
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

    public void setOrderExtendStatus(String orderExtendStatus) {
        mOrderExtendStatus = orderExtendStatus;
    }

    public void setOrderStatus(String orderStatus) {
        mOrderStatus = orderStatus;
    }

    public void setPriority(MailPriority priority) {
        mPriority = priority;
    }

    public void setReplied(boolean replied) {
        mIsReplied = replied;
    }

    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
    }

    public void setSenderVerified(boolean senderVerified) {
        mIsSenderVerified = senderVerified;
    }

    /**
     * Stores the label's identity position in mLabels, or -1 when it is not there, in which case
     * nothing is skipped. The position is taken now, so changing mLabels before writing can make
     * it point at a different label.
     */
    public void setSkipTagsIndexParcel(MessageLabel label) {
        mSkipTagsIndexParcel = indexOf(mLabels, label);
    }

    /**
     * The index is built from the snippet without its last word. For "see you tomor" only "see
     * you" is normalized.
     */
    public void setSnippet(String snippet) {
        mSnippet = snippet;
        mSnippetIndex = SearchLocalCommand.normalizeSearchText(trimLastSpace(snippet));
    }

    public void setSnoozeDate(long snoozeDate) {
        mSnoozeDate = snoozeDate;
    }

    /**
     * The subject is trimmed first, and the index is built from the trimmed text, not from the
     * argument.
     */
    public void setSubject(String subject) {
        mSubject = getTrimmedValue(subject);
        mSubjectIndex = SearchLocalCommand.normalizeSearchText(mSubject);
    }

    public void setTo(String to) {
        this.to = to;
        mToFullIndex = SearchLocalCommand.normalizeSearchText(this.to);
        mParsedTo = new ParsedAddress(this.to);
    }

    public void setTransactionCategory(@Nullable MailItemTransactionCategory category) {
        mTransactionCategory = category;
    }

    @Override
    public void setUnread(boolean unread) {
        mIsNew = unread;
    }

    @Override
    @NonNull
    public String toString() {
        // Logs a fixed placeholder in place of the subject. A null date prints as "null" through
        // string concatenation.
        return new LogBuilder()
                .addObject("MailMessage")
                .addString("id", mId)
                .addBool("isForwarded", mIsForwarded)
                .addBool("isReplied", mIsReplied)
                .addString("subject", "__SUBJECT_PLACEHOLDER__")
                .addString("date", mDate + "")
                .addString("threadId", mMailThreadId)
                .addLong("folder", mFolder)
                .addInteger("attachmentsCount", mAttachmentsCount)
                .addBool("isBimiMessage", mIsBimiMessage)
                .addBool("isBimiImportantMessage", mIsBimiImportantMessage)
                .addBool("isOfficial", mIsOfficial)
                .addBool("isEnglish", mIsEnglish)
                .addBool("isOfficialNewsletter", mIsOfficialNewsletter)
                .addBool("isSenderVerified", mIsSenderVerified)
                .addInteger("tagsSize", mLabels.size())
                .endObject()
                .build();
    }

    /**
     * The order here is the contract the Parcel constructor reads back. Null date, priority and
     * category are written as -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(mId);
        dest.writeString(accountName);
        dest.writeByte((byte) (mIsFlagged ? 1 : 0));
        dest.writeByte((byte) (mHasAttaches ? 1 : 0));
        dest.writeByte((byte) (mIsNew ? 1 : 0));
        dest.writeByte((byte) (mIsForwarded ? 1 : 0));
        dest.writeByte((byte) (mIsReplied ? 1 : 0));
        dest.writeString(mAuthor);
        dest.writeString(mSubject);
        dest.writeString(mSubjectIndex);
        dest.writeString(mSnippet);
        dest.writeString(mSnippetIndex);
        dest.writeLong(mDate != null ? mDate.getTime() : -1L);
        dest.writeString(from);
        dest.writeString(mFromFullIndex);
        dest.writeString(to);
        dest.writeString(mToFullIndex);
        dest.writeInt(mPriority == null ? -1 : mPriority.ordinal());
        dest.writeByte((byte) (mHasContent ? 1 : 0));
        dest.writeLong(mFolder);
        dest.writeInt(mLocalChangesBitmask);
        dest.writeString(mMailThreadId);
        // Writes the nested parcelable with flags 0, not the flags passed in.
        dest.writeParcelable(mMailboxSearch, 0);
        dest.writeInt(mTransactionCategory != null ? mTransactionCategory.ordinal() : -1);
        dest.writeLong(mSendDate);
        dest.writeLong(mSnoozeDate);
        dest.writeByte((byte) (mIsNewsletter ? 1 : 0));
        dest.writeByte((byte) (mIsMaybePhishing ? 1 : 0));
        dest.writeString(mMailPaymentsMeta);
        dest.writeString(mEventICSMeta);
        dest.writeString(mOrderStatus);
        dest.writeString(mOrderExtendStatus);
        dest.writeInt(mAttachmentsCount);
        dest.writeByte((byte) (mIsBimiMessage ? 1 : 0));
        dest.writeByte((byte) (mIsBimiImportantMessage ? 1 : 0));
        dest.writeByte((byte) (mIsOfficial ? 1 : 0));
        dest.writeByte((byte) (mIsOfficialNewsletter ? 1 : 0));
        dest.writeByte((byte) (mIsSenderVerified ? 1 : 0));
        // A fixed -1 fills the reader's skip slot whatever mSkipTagsIndexParcel holds;
        // writeLabelsToParcel uses the real value and resets it.
        dest.writeInt(-1);
        dest.writeString(mGoToActionMeta);
        // Labels are written after the go-to-action meta and before the English flag, where the
        // Parcel constructor expects them.
        writeLabelsToParcel(dest, flags);
        dest.writeByte((byte) (mIsEnglish ? 1 : 0));
    }

    /**
     * Thrown by compareTo when an id is null. It keeps the original exception and the other
     * message's metadata in its own fields and reports both through toString.
     */
    private static class NonComparableMessageException extends RuntimeException {
        private static final long serialVersionUID = -3111472158066110531L;

        @NonNull
        private final RuntimeException mCause;
        private final String mMetaData;

        private NonComparableMessageException(@NonNull RuntimeException cause, String metaData) {
            mCause = cause;
            mMetaData = metaData;
        }

        @Override
        @NonNull
        public String toString() {
            // Concatenating a Class gives text that starts with "class " and the full class name,
            // followed by the cause message and the metadata.
            return NonComparableMessageException.class + " Cause : " + mCause.getMessage() + " MetaData : " + mMetaData;
        }
    }
}
