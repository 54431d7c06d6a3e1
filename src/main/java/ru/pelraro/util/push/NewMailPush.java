/*
 * An ORMLite-mapped row whose column-name constants double as the keys of push data maps. The map
 * constructor parses those string values into typed fields. The no-arg constructor serves rows
 * read back from the table. Reply, request-time and request-count columns are not read from the
 * map, so a new push starts them at false and 0. Only the two request fields have setters for
 * later updates.
 */
package ru.pelraro.util.push;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Map;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * A stored push of a new letter: one row per letter and account, holding what the notification and
 * the header of the letter show before the letter itself is synced, and how often its body was asked
 * for since.
 */
@DatabaseTable(tableName = NewMailPush.TABLE_NAME)
public class NewMailPush {

    /**
     * Besides naming table and columns, these constants are the keys that local pushes put into
     * their maps and that the map constructor reads back.
     */
    public static final String TABLE_NAME = "new_mail_push";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_PROFILE_ID = "profile_id";
    public static final String COL_NAME_MESSAGE_ID = "message_id";
    public static final String COL_NAME_THREAD_ID = "thread_id";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_SUBJECT = "subject";
    public static final String COL_NAME_SENDER = "sender";
    public static final String COL_NAME_MAIL_CATEGORY = "mail_category";
    public static final String COL_NAME_TIMESTAMP = "timestamp";
    public static final String COL_NAME_HAS_ATTACHMENTS = "has_attachments";
    public static final String COL_NAME_THREAD_HAS_MULTIPLE_MESSAGES = "thread_has_multiple_messages";
    public static final String COL_NAME_REPLY_SELECTED = "reply_selected";
    public static final String COL_NAME_LAST_REQUESTED_TIME = "last_requested_time";
    public static final String COL_NAME_REQUEST_EXECUTED_COUNT = "request_executed_count";

    /**
     * generatedId means the database assigns the key on insert, so a push built from a map holds 0
     * until it is stored.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int mId;

    /**
     * Indexed, so queries that filter by account avoid scanning every stored push.
     */
    @DatabaseField(columnName = COL_NAME_PROFILE_ID, index = true)
    private String mProfileId;

    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    private String mMessageId;

    @DatabaseField(columnName = COL_NAME_THREAD_ID)
    private String mThreadId;

    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;

    @DatabaseField(columnName = COL_NAME_SUBJECT)
    private String mSubject;

    @DatabaseField(columnName = COL_NAME_SENDER)
    private String mSender;

    /**
     * ENUM_STRING stores the constant's name as text, so renaming a constant leaves rows already
     * stored that no longer match it.
     */
    @DatabaseField(columnName = COL_NAME_MAIL_CATEGORY, dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mMailCategory;

    @DatabaseField(columnName = COL_NAME_TIMESTAMP)
    private long mTimestamp;

    @DatabaseField(columnName = COL_NAME_HAS_ATTACHMENTS)
    private boolean mHasAttachments;

    @DatabaseField(columnName = COL_NAME_THREAD_HAS_MULTIPLE_MESSAGES)
    private boolean mThreadHasMultipleMessages;

    /**
     * Set once a smart reply of this letter was picked from the notification.
     */
    @DatabaseField(columnName = COL_NAME_REPLY_SELECTED)
    private boolean mReplySelected;

    @DatabaseField(columnName = COL_NAME_LAST_REQUESTED_TIME)
    private long mLastRequestedTime;

    @DatabaseField(columnName = COL_NAME_REQUEST_EXECUTED_COUNT)
    private int mRequestExecutedCount;

    /**
     * ORMLite needs this no-argument constructor to create the objects it fills from rows.
     */
    public NewMailPush() {
    }

    /**
     * The push of a letter as a push message carries it: its fields are named as the columns.
     */
    public NewMailPush(Map<String, String> data) {
        // String fields take the map value as is, so a missing key leaves them null.
        mProfileId = data.get(COL_NAME_PROFILE_ID);
        mMessageId = data.get(COL_NAME_MESSAGE_ID);
        mThreadId = data.get(COL_NAME_THREAD_ID);
        // Long.parseLong throws NumberFormatException on a missing or non-numeric value; "42"
        // becomes 42.
        mFolderId = Long.parseLong(data.get(COL_NAME_FOLDER_ID));
        mSubject = data.get(COL_NAME_SUBJECT);
        mSender = data.get(COL_NAME_SENDER);
        // Local pushes supply either a constant's name or null here.
        mMailCategory = MailItemTransactionCategory.from(data.get(COL_NAME_MAIL_CATEGORY), false);
        // The same parsing rule as the folder id applies. Local pushes put a date's getTime()
        // here, in milliseconds.
        mTimestamp = Long.parseLong(data.get(COL_NAME_TIMESTAMP));
        // Boolean.parseBoolean gives true only for "true", ignoring case, and false for anything
        // else, including a missing key.
        mHasAttachments = Boolean.parseBoolean(data.get(COL_NAME_HAS_ATTACHMENTS));
        mThreadHasMultipleMessages = Boolean.parseBoolean(data.get(COL_NAME_THREAD_HAS_MULTIPLE_MESSAGES));
    }

    public String getProfileId() {
        return mProfileId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getSender() {
        return mSender;
    }

    public MailItemTransactionCategory getMailCategory() {
        return mMailCategory;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public boolean hasAttachments() {
        return mHasAttachments;
    }

    public boolean isThreadHasMultipleMessages() {
        return mThreadHasMultipleMessages;
    }

    public long getLastRequestedTime() {
        return mLastRequestedTime;
    }

    /**
     * This and setRequestExecutedCount are the only setters, so these two request fields are the
     * only ones changed after construction.
     */
    public void setLastRequestedTime(long lastRequestedTime) {
        mLastRequestedTime = lastRequestedTime;
    }

    public int getRequestExecutedCount() {
        return mRequestExecutedCount;
    }

    public void setRequestExecutedCount(int requestExecutedCount) {
        mRequestExecutedCount = requestExecutedCount;
    }
}
