/*
 * Maps one thread summary row for a mail folder to an ORMLite table and to a content URI built per
 * login. Scalar fields are stored directly, while the last domains and last senders lists are kept
 * as escaped JSON strings. The getters unescape and parse those strings on every call, and the
 * setters serialize and escape them. Instances are ordered by the larger of the server and local
 * last message ids, compared as strings, so sorting puts the thread with the greatest id first.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.StringEscapeUtils;

@DatabaseTable(tableName = MetaThread.TABLE_NAME)
public class MetaThread implements MailListItem<Long>, Comparable<MetaThread>, Serializable {

    /**
     * The column-name constants are used both in the field annotations and by query code, so
     * renaming one changes the table schema.
     */
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_FOLDER_NAME = "folder_name";
    public static final String COL_NAME_LAST_DOMAINS = "last_domains";
    public static final String COL_NAME_LAST_SENDERS = "last_senders";
    public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
    public static final String COL_NAME_NEW_EMAILS_COUNT = "new_emails_count";
    public static final String COL_NAME_DATE = "date";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_UNREAD_COUNT = "unread_count";
    public static final String COL_NAME_SERVER_LAST_MESSAGE_ID = "server_last_message_id";
    public static final String COL_NAME_LOCAL_LAST_MESSAGE_ID = "local_last_message_id";

    private static final String CONTENT_URI_PATH = "meta_threads";

    /**
     * Base URI only; getContentUri adds the per-login path.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");

    public static final String TABLE_NAME = "meta_threads";

    /**
     * MIME types following the Android cursor convention: the "dir" form describes a set of rows
     * and the "item" form a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.meta_threads";

    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_CATEGORY = "category";

    public static final int ALREADY_MOVED_VALUE = -1;

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1116083797217250519L;

    /**
     * Database key, separate from getId, which returns the folder id.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int mId;
    /**
     * No default value, so it must be set before the row is inserted or the non-null constraint
     * fails.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, canBeNull = false)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_CATEGORY, canBeNull = false)
    private String mCategory = "";
    @DatabaseField(columnName = COL_NAME_FOLDER_ID, canBeNull = false)
    private long mFolderId;
    @DatabaseField(columnName = COL_NAME_FOLDER_NAME, canBeNull = false)
    private String mFolderName = "";
    /**
     * Starts as a serialized empty list so the non-null column always holds parseable JSON.
     */
    @DatabaseField(columnName = COL_NAME_LAST_DOMAINS, canBeNull = false)
    private String mLastDomains = JsonUtils.listToJson(Collections.emptyList());
    /**
     * serializeLastSenders of an empty list yields "[]", which deserializes back to an empty list.
     */
    @DatabaseField(columnName = COL_NAME_LAST_SENDERS, canBeNull = false)
    private String mLastSenders = serializeLastSenders(Collections.<LastSender>emptyList());
    @DatabaseField(columnName = COL_NAME_NEW_EMAILS_COUNT, canBeNull = false)
    private int mNewEmailsCount;
    @DatabaseField(columnName = COL_NAME_MESSAGES_COUNT, canBeNull = false)
    private int mMessagesCount;
    @DatabaseField(columnName = COL_NAME_DATE, canBeNull = false)
    private long mDate;
    /**
     * Left null by the no-argument constructor; it must be set before persisting because the
     * column is declared non-null.
     */
    @DatabaseField(columnName = COL_NAME_PRIORITY, canBeNull = false)
    private MailPriority mPriority;
    @DatabaseField(columnName = COL_NAME_SERVER_LAST_MESSAGE_ID, canBeNull = false)
    private String mServerLastMessageId = "";
    @DatabaseField(columnName = COL_NAME_LOCAL_LAST_MESSAGE_ID, canBeNull = false)
    private String mLocalLastMessageId = "";
    @DatabaseField(columnName = COL_NAME_UNREAD_COUNT, canBeNull = false)
    private long mUnreadCount;

    /**
     * Used by ORMLite to build instances before filling fields from a row.
     */
    public MetaThread() {

    }

    /**
     * Copies every field, including mId, so the copy refers to the same database row; the
     * serialized list strings are shared rather than re-encoded.
     */
    public MetaThread(MetaThread origin) {
        mId = origin.mId;
        mAccount = origin.mAccount;
        mCategory = origin.mCategory;
        mFolderId = origin.mFolderId;
        mFolderName = origin.mFolderName;
        mLastDomains = origin.mLastDomains;
        mLastSenders = origin.mLastSenders;
        mNewEmailsCount = origin.mNewEmailsCount;
        mMessagesCount = origin.mMessagesCount;
        mDate = origin.mDate;
        mPriority = origin.mPriority;
        mServerLastMessageId = origin.mServerLastMessageId;
        mLocalLastMessageId = origin.mLocalLastMessageId;
        mUnreadCount = origin.mUnreadCount;
    }

    /**
     * withAppendedPath appends the text as an already-encoded path, so the slash splits it into
     * two segments: login "user" yields base + "/user/meta_threads".
     */
    public static Uri getContentUri(String login) {
        return Uri.withAppendedPath(CONTENT_URI, login + "/" + CONTENT_URI_PATH);
    }

    /**
     * Double dispatch: the visitor's MetaThread-specific method receives this instance and
     * supplies the result.
     */
    @Override
    public <T> T acceptVisitor(@NonNull MailListItemVisitor<T> visitor) {
        return visitor.visitMetaThread(this);
    }

    /**
     * mId is boxed here; setGeneratedId(null) would throw on unboxing into the int field.
     */
    @Override
    public Integer getGeneratedId() {
        return mId;
    }

    @Override
    public void setGeneratedId(Integer id) {
        mId = id;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    @NonNull
    public String getCategory() {
        return mCategory;
    }

    public void setCategory(@NonNull String category) {
        mCategory = category;
    }

    /**
     * For the MailListItem contract the id is the folder id, not the generated row id, and
     * setId(null) fails on unboxing.
     */
    @Override
    public Long getId() {
        return mFolderId;
    }

    @Override
    public void setId(Long id) {
        mFolderId = id;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    @NonNull
    public String getFolderName() {
        return mFolderName;
    }

    public void setFolderName(@NonNull String folderName) {
        mFolderName = folderName;
    }

    /**
     * Decodes on every call, so each call returns a new list; modifying it does not change the
     * stored value until setLastDomains is called.
     */
    @NonNull
    public List<String> getLastDomains() {
        return JsonUtils.jsonToList(StringEscapeUtils.unescape(mLastDomains));
    }

    /**
     * Encodes in the reverse order of getLastDomains: list to JSON first, then escaping.
     */
    public void setLastDomains(@NonNull List<String> lastDomains) {
        mLastDomains = StringEscapeUtils.escape(JsonUtils.listToJson(lastDomains));
    }

    /**
     * Parse failures inside deserializeLastSenders yield only the senders read before the error,
     * possibly an empty list.
     */
    @NonNull
    public List<LastSender> getLastSenders() {
        return deserializeLastSenders(StringEscapeUtils.unescape(mLastSenders));
    }

    public void setLastSenders(@NonNull List<LastSender> lastSenders) {
        mLastSenders = StringEscapeUtils.escape(serializeLastSenders(lastSenders));
    }

    public int getNewEmailsCount() {
        return mNewEmailsCount;
    }

    public void setNewEmailsCount(int newEmailsCount) {
        mNewEmailsCount = newEmailsCount;
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        mMessagesCount = messagesCount;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public MailPriority getPriority() {
        return mPriority;
    }

    public void setPriority(MailPriority priority) {
        mPriority = priority;
    }

    /**
     * Truncating integer division by 1000: 1_234_567 becomes 1234, and negative inputs truncate
     * toward zero.
     */
    public static long toMetaThreadDate(long date) {
        return date / 1000;
    }

    /**
     * Each sender becomes an object with name, unread and subject keys. With org.json, putting a
     * null name or subject drops that key, so after a round trip it reads back as "". On a
     * JSONException the senders added so far are still returned.
     */
    public static String serializeLastSenders(List<LastSender> lastSenders) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (LastSender sender : lastSenders) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", sender.getName());
                jsonObject.put("unread", sender.isUnread());
                jsonObject.put("subject", sender.getSubject());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Missing keys fall back to optString's "" and optBoolean's false. A malformed array or
     * element stops the loop, and the senders parsed up to that point are returned.
     */
    public static List<LastSender> deserializeLastSenders(String lastSenders) {
        List<LastSender> senders = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(lastSenders);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LastSender sender = new LastSender();
                sender.setName(jsonObject.optString("name"));
                sender.setUnread(jsonObject.optBoolean("unread"));
                sender.setSubject(jsonObject.optString("subject"));
                senders.add(sender);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return senders;
    }

    /**
     * Compares every persisted field except mId, so a copy that has not yet been saved equals the
     * stored row when its content matches. The list fields are compared as their serialized
     * strings.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MetaThread that = (MetaThread) o;

        if (mFolderId != that.mFolderId) {
            return false;
        }
        if (mNewEmailsCount != that.mNewEmailsCount) {
            return false;
        }
        if (mMessagesCount != that.mMessagesCount) {
            return false;
        }
        if (mDate != that.mDate) {
            return false;
        }
        if (mUnreadCount != that.mUnreadCount) {
            return false;
        }
        if (mAccount != null ? !mAccount.equals(that.mAccount) : that.mAccount != null) {
            return false;
        }
        if (mCategory != null ? !mCategory.equals(that.mCategory) : that.mCategory != null) {
            return false;
        }
        if (mFolderName != null ? !mFolderName.equals(that.mFolderName) : that.mFolderName != null) {
            return false;
        }
        if (mLastDomains != null ? !mLastDomains.equals(that.mLastDomains) : that.mLastDomains != null) {
            return false;
        }
        if (mLastSenders != null ? !mLastSenders.equals(that.mLastSenders) : that.mLastSenders != null) {
            return false;
        }
        // Reference comparison on the priority value.
        if (mPriority != that.mPriority) {
            return false;
        }
        if (mServerLastMessageId != null ? !mServerLastMessageId.equals(that.mServerLastMessageId) : that.mServerLastMessageId != null) {
            return false;
        }
        return mLocalLastMessageId != null ? mLocalLastMessageId.equals(that.mLocalLastMessageId) : that.mLocalLastMessageId == null;

    }

    /**
     * Uses the same fields as equals, mId excluded, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        int result = mAccount != null ? mAccount.hashCode() : 0;
        result = 31 * result + (mCategory != null ? mCategory.hashCode() : 0);
        result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
        result = 31 * result + (mFolderName != null ? mFolderName.hashCode() : 0);
        result = 31 * result + (mLastDomains != null ? mLastDomains.hashCode() : 0);
        result = 31 * result + (mLastSenders != null ? mLastSenders.hashCode() : 0);
        result = 31 * result + mNewEmailsCount;
        result = 31 * result + mMessagesCount;
        result = 31 * result + (int) (mDate ^ (mDate >>> 32));
        result = 31 * result + (mPriority != null ? mPriority.hashCode() : 0);
        result = 31 * result + (mServerLastMessageId != null ? mServerLastMessageId.hashCode() : 0);
        result = 31 * result + (mLocalLastMessageId != null ? mLocalLastMessageId.hashCode() : 0);
        result = 31 * result + (int) (mUnreadCount ^ (mUnreadCount >>> 32));
        return result;
    }

    public String getServerLastMessageId() {
        return mServerLastMessageId;
    }

    public void setServerLastMessageId(String serverLastMessageId) {
        mServerLastMessageId = serverLastMessageId;
    }

    public String getLocalLastMessageId() {
        return mLocalLastMessageId;
    }

    public void setLocalLastMessageId(String localLastMessageId) {
        mLocalLastMessageId = localLastMessageId;
    }

    /**
     * Lexicographic, not numeric: for server "9" and local "10", "9" sorts after "10", so "9" is
     * returned. When the two are equal the local id wins. Both must be non-null, as their defaults
     * are, or compareTo throws.
     */
    public String getLastMessageId() {
        if (mServerLastMessageId.compareTo(mLocalLastMessageId) > 0) {
            return mServerLastMessageId;
        }
        return mLocalLastMessageId;
    }

    public long getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(long unreadMessagesCount) {
        mUnreadCount = unreadMessagesCount;
    }

    /**
     * Based on mUnreadCount alone; mNewEmailsCount does not affect it.
     */
    public boolean isUnread() {
        return mUnreadCount > 0;
    }

    /**
     * The arguments are swapped to give descending order: ids "b" and "a" sort as "b" then "a".
     * Threads with equal last ids compare as 0 even when equals returns false.
     */
    @Override
    public int compareTo(@NonNull MetaThread another) {
        return another.getLastMessageId().compareTo(getLastMessageId());
    }

    /**
     * Plain holder for one entry of the last-senders list; it has no equals, and it is persisted
     * only through the JSON helpers above.
     */
    public static class LastSender {

        private String mName;
        private String mSubject;
        private boolean mIsUnread;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getSubject() {
            return mSubject;
        }

        public void setSubject(String subject) {
            mSubject = subject;
        }

        public boolean isUnread() {
            return mIsUnread;
        }

        public void setUnread(boolean unread) {
            mIsUnread = unread;
        }
    }
}
