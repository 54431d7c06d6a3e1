/*
 * Maps one mail filter to an ORMLite table and exposes it through content-provider URIs and MIME
 * types. Each filter owns FilterCondition rows, which link back through their filter_id foreign
 * field and load eagerly with it. A filter also names a destination folder and carries mark-read
 * and enabled flags, an account and an order index. equals, hashCode and compareTo rest on the
 * string filter id, and equality also compares the conditions. The generated integer id is the row
 * key, and UserComparator orders filters by order index.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;

import ru.pelraro.database.DatabaseConfig;

@DatabaseTable(tableName = Filter.TABLE_NAME)
public class Filter implements BaseColumns, Identifier<String>, RawId<Integer>, Comparable<Filter>, Serializable {

    private static final long serialVersionUID = 660500031944774455L;

    private static final String ACCOUNT_INDEX = "filter_index";

    public static final String TABLE_NAME = "filters_table";
    /**
     * Both MIME types embed DatabaseConfig.getConfig(), the same value used as the URI authority
     * below, followed by the table name.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getConfig() + "." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + DatabaseConfig.getConfig() + "." + TABLE_NAME;
    /**
     * The base URI ends in /account, and getContentUri builds the per-account filter URIs from it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getConfig() + "/account");
    public static final String CONTENT_URI_PATH = "filters";

    private static final String COL_NAME_FROM_LIST = "from";
    private static final String COL_NAME_DEST_FOLDER = "dest_folder";
    private static final String COL_NAME_DEST_FOLDER_NAME = "dest_folder_name";
    private static final String COL_NAME_MARK_READ = "mark_read";
    private static final String COL_NAME_IS_ENABLED = "is_enabled";
    private static final String COL_NAME_ORDER_INDEX = "order_index";

    public static final String COL_NAME_ACCOUNT = "account";

    /**
     * The database generates this row key on insert. It is kept apart from the string filter id,
     * which equality and natural ordering use.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int _id;
    /**
     * The string id and the account column both set uniqueCombo, so ORMLite makes the pair unique:
     * the same filter id can repeat across accounts but not within one.
     */
    @DatabaseField(columnName = _ID, uniqueCombo = true)
    private String mFilterId;
    /**
     * ORMLite fills this from FilterCondition rows whose filter_id points at this filter, and
     * eager loads them whenever the filter is read. The ArrayList default serves filters built in
     * code before they are saved.
     */
    @ForeignCollectionField(columnName = COL_NAME_FROM_LIST, eager = true)
    private Collection<FilterCondition> mConditions = new ArrayList<FilterCondition>();
    /**
     * This boxed value can be null, for example after the no-argument constructor, while
     * getDestFolder unboxes it.
     */
    @DatabaseField(columnName = COL_NAME_DEST_FOLDER)
    private Long mDestFolder;
    @DatabaseField(columnName = COL_NAME_DEST_FOLDER_NAME)
    private String mDestFolderName;
    @DatabaseField(columnName = COL_NAME_MARK_READ)
    private boolean mMarkRead;
    @DatabaseField(columnName = COL_NAME_IS_ENABLED)
    private boolean mEnabled;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true, indexName = ACCOUNT_INDEX)
    private String mAccountName;
    @DatabaseField(columnName = COL_NAME_ORDER_INDEX)
    private int orderIndex;

    // We need this for ORM lite
    public Filter() {
    }

    /**
     * Leaves the conditions empty and the order index at 0, so callers set those afterwards.
     */
    public Filter(String accountName, String filterId, Long destFolder, String destFolderName, boolean markRead, boolean isEnabled) {
        mAccountName = accountName;
        mFilterId = filterId;
        mDestFolder = destFolder;
        mMarkRead = markRead;
        mEnabled = isEnabled;
        mDestFolderName = destFolderName;
    }

    /**
     * Returns the first non-null argument in order, or the empty string when all are null or none
     * is given. For example, (null, "Inbox", "X") gives "Inbox".
     */
    private static String anyNonNullString(String ... items) {
        for (String item : items) {
            if (item != null)
                return item;
        }
        return "";
    }

    public static Uri getContentUri(String account) {
        return Uri.withAppendedPath(CONTENT_URI, account + "/filters");

    }

    @Override
    public int compareTo(Filter another) {
        // Natural order is by string filter id, not by the user's order index, which
        // UserComparator handles. Both ids must be non-null for the String comparison.
        return this.getId().compareTo(another.getId());
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Filter second = (Filter) obj;
        // Only the filter id and the conditions count; folder, flags, account and order index are
        // ignored. The condition check uses the equals of whichever collection each side holds, an
        // ArrayList or one supplied by ORMLite.
        boolean eq = Objects.equals(mFilterId, second.mFilterId);
        eq &= Objects.equals(mConditions, second.mConditions);
        return eq;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public Collection<FilterCondition> getConditions() {
        return mConditions;
    }

    /**
     * mDestFolder must be set before this call because the return unboxes it.
     */
    public long getDestFolder() {
        return mDestFolder;
    }

    public String getDestFolderName() {
        return mDestFolderName;
    }

    public String getDestFolderName(final Context context) {
        // Tries the current folder name for the destination id first, then the name stored with
        // the filter, then the name for folder id 0. It returns "" if all three are null, and it
        // needs mDestFolder set because getDestFolder unboxes it.
        String name = anyNonNullString(
                MailBoxFolder.getName(context, getDestFolder()),
                getDestFolderName(),
                MailBoxFolder.getName(context, 0L)
        );
        return name;
    }

    /**
     * Returns the same collection as getConditions, not only the conditions named from.
     */
    public Collection<FilterCondition> getFrom() {
        return mConditions;
    }


    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    @Override
    public String getId() {
        return mFilterId;
    }

    /**
     * Boxed so UserComparator can call compareTo; it is never null because it comes from an int.
     */
    public Integer getOrderIndex() {
        return orderIndex;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal filters get equal hashes.
        return Objects.hash(mFilterId, mConditions);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isRead() {
        return mMarkRead;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    /**
     * Stores the caller's collection itself, so later changes to it show through the filter.
     */
    public void setConditions(Collection<FilterCondition> conditions) {
        mConditions = conditions;
    }

    public void setDestFolder(Long destFolder) {
        mDestFolder = destFolder;
    }

    public void setDestFolderName(String name) {
        mDestFolderName = name;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public void setGeneratedId(Integer id) {
        _id = id;
    }

    @Override
    public void setId(String id) {
        mFilterId = id;
    }

    public void setMarkRead(boolean markRead) {
        mMarkRead = markRead;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Sorts by ascending order index. Equal indexes compare as 0, so their relative order is left
     * to the sort used, and stable sorts keep input order.
     */
    public static class UserComparator implements Comparator<Filter>, Serializable {

        private static final long serialVersionUID = 2144162959913006978L;

        @Override
        public int compare(Filter lhs, Filter rhs) {
            return lhs.getOrderIndex().compareTo(rhs.getOrderIndex());
        }
    }
}
