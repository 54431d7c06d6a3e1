/*
 * Stores one mail folder as an ORMLite row of the "folder" table, kept unique by the server folder
 * id together with the account name, and passes it between components as a Parcelable that wraps
 * Java serialization. Static helpers classify raw folder ids without loading a row: they give the
 * analytics name, the shown name from string resources, and whether letters are grouped into
 * threads. Two volatile statics hold the current account's trash id and kind; set them when the
 * account changes, because getStatisticName and isThreadEnabled read the id on each call. map and
 * the copy constructor move stored state between instances, and equals and hashCode rest on the
 * same id and account pair as the table's unique columns.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.my.mail.R;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EnumShareType;
import ru.pelraro.logic.content.FolderType;

/**
 * A folder of a mailbox. The id is the folder's id on the server, unique within the account; the
 * generated id is the row's. System folders have fixed ids: inbox 0, sent 500000, drafts 500001,
 * trash 500002, templates 500006, all mail 500009, archive 500010, outbox 500014, letters on a
 * parent's check 500017, spam 950; the meta-thread categories have ids of their own. -1 stands for
 * deleting for good.
 */
@DatabaseTable(tableName = MailBoxFolder.TABLE_NAME)
public class MailBoxFolder extends ContextualMailBoxFolder implements RawId<Integer>, Serializable, Parcelable, Comparable<MailBoxFolder> {

    /**
     * The table name feeds both the table annotation and the two MIME type strings below, so
     * changing it renames the stored table and changes those types together.
     */
    public static final String TABLE_NAME = "folder";

    /**
     * The row's own generated key lives in the column "id", while the server's folder id lives in
     * "_id"; keep them straight when writing raw queries.
     */
    public static final String COL_NAME_GENERATED_ID = "id";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_TYPE = "type";
    public static final String COL_NAME_OWNER = "owner";
    public static final String COL_NAME_ACCESS_TYPE = "access_type";
    public static final String COL_NAME_PARENT = "parent";
    public static final String COL_NAME_INDEX = "index";
    public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
    public static final String COL_NAME_UNREAD_COUNT = "unread_count";
    public static final String COL_NAME_THREADS_COUNT = "threads_count";
    public static final String COL_NAME_UNREAD_THREADS_COUNT = "unread_threads_count";
    public static final String COL_NAME_MESSAGES_LAST_MODIFIED = "messages_last_modified";
    public static final String COL_NAME_THREADS_LAST_MODIFIED = "threads_last_modified";
    public static final String COL_NAME_SERVER_LAST_MODIFIED = "server_last_modified";
    public static final String COL_NAME_LAST_MESSAGE_ID = "last_message_id";
    public static final String COL_NAME_IS_SYNCED = "is_synced";
    public static final String COL_NAME_SETTINGS_SYNCED = "settings_synced";
    public static final String COL_NAME_IS_SYSTEM = "is_system";
    public static final String COL_NAME_FULL_NAME = "full_name";
    public static final String COL_NAME_COLLECTOR_ID = "collector_id";
    public static final String COL_NAME_ACCESS_RESTRICTED = "access_restricted";

    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;

    public static final long FOLDER_ID_PERMANENT_TRASH = -1L;
    public static final long FOLDER_ID_INBOX = 0L;
    public static final long FOLDER_ID_SPAM = 950L;
    public static final long FOLDER_ID_SENT = 500000L;
    public static final long FOLDER_ID_DRAFTS = 500001L;
    public static final long FOLDER_ID_TRASH = 500002L;
    public static final long FOLDER_ID_TEMPLATES = 500006L;
    public static final long FOLDER_ID_ALL_MAIL = 500009L;
    public static final long FOLDER_ID_ARCHIVE = 500010L;
    public static final long FOLDER_ID_OUTBOX = 500014L;
    public static final long FOLDER_ID_ON_CHECK = 500017L;

    private static final long serialVersionUID = 1L;

    /** The trash of the current account: the server may name another folder than 500002. */
    private static volatile long trashFolderId = FOLDER_ID_TRASH;
    /** The kind of the current account's trash: a child folder of the trash may stand for it. */
    private static volatile FolderType trashFolderType = FolderType.TRASH;

    /**
     * Boxed, so it stays null until ORMLite inserts the row and assigns the key.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    /**
     * The uniqueCombo flag here and on the account column makes the pair (server id, account)
     * unique, so one server id can appear once per account; equals and hashCode use the same pair.
     */
    @DatabaseField(columnName = COL_NAME_ID, uniqueCombo = true)
    private Long mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccountName;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    /**
     * Raw stored value; getFolderType turns it into a FolderType through FolderType.fromType on
     * every call.
     */
    @DatabaseField(columnName = COL_NAME_TYPE)
    private int mType;
    @DatabaseField(columnName = COL_NAME_OWNER)
    private String mOwner;
    /** 0 when the folder can be opened; 1 once the server refused access to it (a password is asked). */
    @DatabaseField(columnName = COL_NAME_ACCESS_TYPE)
    private int mAccessType;
    /**
     * Boxed parent id: null or any negative value means a top-level folder, as hasParent decides.
     */
    @DatabaseField(columnName = COL_NAME_PARENT)
    private Long mParentId;
    /**
     * Position in the folder list; compareTo sorts by this value alone.
     */
    @DatabaseField(columnName = COL_NAME_INDEX)
    private int mIndex;
    @DatabaseField(columnName = COL_NAME_MESSAGES_COUNT)
    private int mMessagesCount;
    @DatabaseField(columnName = COL_NAME_UNREAD_COUNT)
    private int mUnreadCount;
    @DatabaseField(columnName = COL_NAME_THREADS_COUNT)
    private int mThreadsCount;
    @DatabaseField(columnName = COL_NAME_UNREAD_THREADS_COUNT)
    private int mUnreadThreadsCount;
    @DatabaseField(columnName = COL_NAME_MESSAGES_LAST_MODIFIED)
    private long mMessagesLastModified;
    @DatabaseField(columnName = COL_NAME_THREADS_LAST_MODIFIED)
    private long mThreadsLastModified;
    @DatabaseField(columnName = COL_NAME_SERVER_LAST_MODIFIED)
    private long mServerLastModified;
    @DatabaseField(columnName = COL_NAME_LAST_MESSAGE_ID)
    private String mLastMessageId;
    @DatabaseField(columnName = COL_NAME_IS_SYNCED)
    private boolean mSynced;
    @DatabaseField(columnName = COL_NAME_SETTINGS_SYNCED)
    private boolean mSettingsSynced;
    @DatabaseField(columnName = COL_NAME_IS_SYSTEM)
    private boolean mSystem;
    @DatabaseField(columnName = COL_NAME_FULL_NAME)
    private String mFullName;
    @DatabaseField(columnName = COL_NAME_COLLECTOR_ID)
    private long mCollectorId;
    @DatabaseField(columnName = COL_NAME_ACCESS_RESTRICTED)
    private boolean mAccessRestricted;
    /** How the folder is shared ("none", "take", "give", "hide"); not a column of the folder table. */
    private String mShareType;

    /**
     * No-argument constructor that ORMLite uses to build folders from rows read out of the table.
     */
    public MailBoxFolder() {
    }

    public MailBoxFolder(Long id) {
        mId = id;
    }

    public MailBoxFolder(String name, Long id) {
        mName = name;
        mId = id;
    }

    /** A copy of every column of the folder. */
    public MailBoxFolder(MailBoxFolder other) {
        // map leaves mGeneratedId alone, so only the next line gives the copy the same row key;
        // without it the copy has a null key.
        map(other, this);
        mGeneratedId = other.mGeneratedId;
    }

    /** Copies every column but the row's generated id from one folder to the other. */
    public static void map(MailBoxFolder from, MailBoxFolder to) {
        // Every field is overwritten, nulls included, so mapping from a partly filled folder
        // clears the target's values; mShareType is copied too although it has no column.
        to.mId = from.mId;
        to.mAccountName = from.mAccountName;
        to.mName = from.mName;
        to.mType = from.mType;
        to.mOwner = from.mOwner;
        to.mAccessType = from.mAccessType;
        to.mParentId = from.mParentId;
        to.mIndex = from.mIndex;
        to.mMessagesCount = from.mMessagesCount;
        to.mUnreadCount = from.mUnreadCount;
        to.mThreadsCount = from.mThreadsCount;
        to.mUnreadThreadsCount = from.mUnreadThreadsCount;
        to.mMessagesLastModified = from.mMessagesLastModified;
        to.mThreadsLastModified = from.mThreadsLastModified;
        to.mServerLastModified = from.mServerLastModified;
        to.mLastMessageId = from.mLastMessageId;
        to.mSynced = from.mSynced;
        to.mSettingsSynced = from.mSettingsSynced;
        to.mSystem = from.mSystem;
        to.mFullName = from.mFullName;
        to.mCollectorId = from.mCollectorId;
        to.mAccessRestricted = from.mAccessRestricted;
        to.mShareType = from.mShareType;
    }

    /**
     * Returns 500002 until setTrashFolderId changes it.
     */
    public static long trashFolderId() {
        return trashFolderId;
    }

    /**
     * volatile makes the new id visible to every thread at once; getStatisticName and
     * isThreadEnabled use it on their next call, while the static getName still knows only 500002.
     */
    public static void setTrashFolderId(long folderId) {
        trashFolderId = folderId;
    }

    public static FolderType trashFolderType() {
        return trashFolderType;
    }

    public static void setTrashFolderType(FolderType folderType) {
        trashFolderType = folderType;
    }

    /**
     * The folder's name in analytics events: the system folders by their role, any other folder
     * as "User".
     */
    public static String getStatisticName(long folderId) {
        // The checks run in order. With the trash id set to 777, both 777 and 500002 give "Trash";
        // 500009 (all mail) has no branch here and falls through to "User".
        if (folderId == FOLDER_ID_INBOX) {
            return "Inbox";
        } else if (folderId == FOLDER_ID_SPAM) {
            return "Spam";
        } else if (folderId == FOLDER_ID_SENT) {
            return "Sent";
        } else if (folderId == FOLDER_ID_DRAFTS) {
            return "Drafts";
        } else if (folderId == FOLDER_ID_TRASH || folderId == trashFolderId()) {
            return "Trash";
        } else if (folderId == FOLDER_ID_TEMPLATES) {
            return "Templates";
        } else if (folderId == FOLDER_ID_ARCHIVE) {
            return "Archive";
        } else if (folderId == FOLDER_ID_OUTBOX) {
            return "Outbox";
        }
        return "User";
    }

    /**
     * Letters are grouped into threads in every folder but drafts, templates, spam, the trash (and
     * the permanent trash) and the outbox, the folders that keep no thread representations.
     */
    public static boolean isThreadEnabled(long folderId) {
        // The trash test uses the current trash id, not the fixed 500002: after
        // setTrashFolderId(777), isThreadEnabled(777) is false, while isThreadEnabled(500002) is
        // true.
        return folderId != FOLDER_ID_DRAFTS
                && folderId != FOLDER_ID_TEMPLATES
                && folderId != FOLDER_ID_SPAM
                && folderId != trashFolderId()
                && folderId != FOLDER_ID_PERMANENT_TRASH
                && !isOutbox(folderId);
    }


    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        mId = id;
    }

    @Override
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    @Override
    public void setGeneratedId(Integer id) {
        mGeneratedId = id;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public String getName() {
        return mName;
    }

    /**
     * The shown name of a system folder by its id; null for any other folder.
     */
    @Nullable
    public static String getName(Context context, long folderId) {
        // Only fixed ids get a name. The trash branch compares with 500002, not with
        // trashFolderId, and ids such as 500017 or -1 reach the null return, which the caller must
        // handle.
        int nameRes;
        if (folderId == FOLDER_ID_INBOX) {
            nameRes = R.string.folder_name_inbox;
        } else if (folderId == FOLDER_ID_SPAM) {
            nameRes = R.string.folder_name_spam;
        } else if (folderId == FOLDER_ID_SENT) {
            nameRes = R.string.folder_name_sent;
        } else if (folderId == FOLDER_ID_DRAFTS) {
            nameRes = R.string.folder_name_drafts;
        } else if (folderId == FOLDER_ID_TRASH) {
            nameRes = R.string.folder_name_trash;
        } else if (folderId == FOLDER_ID_TEMPLATES) {
            nameRes = R.string.folder_name_templates;
        } else if (folderId == FOLDER_ID_ALL_MAIL) {
            nameRes = R.string.folder_name_all_mail;
        } else if (folderId == FOLDER_ID_ARCHIVE) {
            nameRes = R.string.folder_name_archive;
        } else if (folderId == FOLDER_ID_OUTBOX) {
            nameRes = R.string.folder_name_outbox;
        } else {
            return null;
        }
        // The string is resolved through the given context, so the name follows that context's
        // current language.
        return context.getString(nameRes);
    }

    public void setName(String name) {
        mName = name;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getOwner() {
        return mOwner;
    }

    public void setOwner(String owner) {
        mOwner = owner;
    }

    public int getAccessType() {
        return mAccessType;
    }

    public void setAccessType(int accessType) {
        mAccessType = accessType;
    }

    public Long getParentId() {
        return mParentId;
    }

    public boolean hasParent() {
        // Null and any negative id both mean no parent. 0 is a real parent, so a folder under the
        // inbox (id 0) counts as a subfolder.
        return mParentId != null && mParentId >= 0;
    }

    public void setParentId(Long parentId) {
        mParentId = parentId;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        mMessagesCount = messagesCount;
    }

    public int getUnreadMessagesCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public int getThreadsCount() {
        return mThreadsCount;
    }

    public void setThreadsCount(int threadsCount) {
        mThreadsCount = threadsCount;
    }

    public int getUnreadThreadsCount() {
        return mUnreadThreadsCount;
    }

    public void setUnreadThreadsCount(int unreadThreadsCount) {
        mUnreadThreadsCount = unreadThreadsCount;
    }

    public long getServerLastModified() {
        return mServerLastModified;
    }

    public void setServerLastModified(long serverLastModified) {
        mServerLastModified = serverLastModified;
    }

    public String getLastMessageId() {
        return mLastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        mLastMessageId = lastMessageId;
    }

    public boolean isSynced() {
        return mSynced;
    }

    public void setSynced(boolean synced) {
        mSynced = synced;
    }

    public boolean isSystem() {
        return mSystem;
    }

    public void setSystem(boolean system) {
        mSystem = system;
    }

    /** The folder's name with the names of its parents, as the mail server knows it. */
    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    /** The collector that brings this folder's mail from another mailbox, 0 for none. */
    public long getCollectorId() {
        return mCollectorId;
    }

    public void setCollectorId(long collectorId) {
        mCollectorId = collectorId;
    }

    @Override
    public FolderType getFolderType() {
        // Recomputed from the raw type each time, so a later setType is reflected at once.
        return FolderType.fromType(mType);
    }

    /** The row's id in lists is the folder's id. */
    @Nullable
    @Override
    public Long getHolderId() {
        // May be null for a folder built with the no-argument constructor.
        return mId;
    }

    /** A folder with a parent is one level below it. */
    @Override
    public int getNestingLevel() {
        // Depth is only ever 0 or 1: a folder under a subfolder still gets 1, because the test is
        // only whether a parent exists.
        return hasParent() ? 1 : 0;
    }

    public boolean isSubFolder() {
        return hasParent();
    }

    @Override
    public boolean isAccessRestricted() {
        return mAccessRestricted;
    }

    public void setAccessRestricted(boolean accessRestricted) {
        mAccessRestricted = accessRestricted;
    }

    /** How the folder is shared with another mailbox; none when it is not. */
    public EnumShareType getShareType() {
        // mShareType has no column, so a folder read from the table has null here and reports
        // DEFAULT; any other string is parsed by EnumShareType.getTypeEnum.
        return mShareType == null ? EnumShareType.DEFAULT : EnumShareType.getTypeEnum(mShareType);
    }

    public void setShareType(String shareType) {
        mShareType = shareType;
    }

    public boolean isShared() {
        return getShareType() != EnumShareType.DEFAULT;
    }

    @Override
    public boolean isArchive() {
        return isArchiveFolder(this);
    }

    /** Marks the folder's messages and threads as changed now. */
    public void resetLastModified() {
        // Both stamps get the same instant; the server stamp is left as it was.
        long now = System.currentTimeMillis();
        mMessagesLastModified = now;
        mThreadsLastModified = now;
    }

    /** A folder goes into a parcel (a picker's result, for one) as its serialized form. */
    public static final Creator<MailBoxFolder> CREATOR = new Creator<MailBoxFolder>() {
        @Override
        public MailBoxFolder createFromParcel(Parcel source) {
            // The parcel carries the whole serialized object, so every non-static, non-transient
            // field comes back, mShareType included; the two trash statics do not travel with it.
            return (MailBoxFolder) source.readSerializable();
        }

        @Override
        public MailBoxFolder[] newArray(int size) {
            return new MailBoxFolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Must stay paired with readSerializable in CREATOR; any other write would break reading.
        dest.writeSerializable(this);
    }

    /** Folders sort in the order of the folder list (their index). */
    @Override
    public int compareTo(@NonNull MailBoxFolder other) {
        // Folders with the same index compare as 0 even when their ids differ, so this order does
        // not agree with equals.
        return Integer.compare(mIndex, other.mIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailBoxFolder)) return false;
        MailBoxFolder that = (MailBoxFolder) o;
        // Only the server id and the account decide equality; the row key, name and counts play no
        // part, which matches the table's unique column pair.
        return Objects.equals(mId, that.mId) && Objects.equals(mAccountName, that.mAccountName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mId, mAccountName);
    }

    @NonNull
    @Override
    public String toString() {
        return "MailBoxFolder{id=" + mId + ", account=" + mAccountName + ", name=" + mName + "}";
    }
}
