/*
 * Stores a queued operation keyed by account, folder, sender and a newsletters-only flag as an
 * ORMLite row. The four key columns form one combined unique constraint, so the table holds at
 * most one row for each combination, and the generated id identifies the row.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

@DatabaseTable(tableName = PendingOperation.TABLE_NAME)
public class PendingOperation implements Serializable {

    public static final String TABLE_NAME = "pending_operation";

    /**
     * Changing this value breaks deserialization of previously serialized instances.
     */
    private static final long serialVersionUID = 6033248218115382685L;
    public static final String COL_NAME_SENDER = "sender_name";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_NEWSLETTERS_ONLY = "newsletters_only";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_ACCOUNT = "account";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int mId;

    /**
     * With uniqueCombo on all four key fields, an insert repeating an existing (account, folder,
     * sender, flag) combination violates the constraint.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, canBeNull = false, uniqueCombo = true)
    private String mAccount;

    @DatabaseField(columnName = COL_NAME_FOLDER_ID, canBeNull = false, uniqueCombo = true)
    private long mFolderId;

    @DatabaseField(columnName = COL_NAME_SENDER, canBeNull = false, uniqueCombo = true)
    private String mSender;

    @DatabaseField(columnName = COL_NAME_NEWSLETTERS_ONLY, canBeNull = false, uniqueCombo = true)
    private boolean mIsNewslettersOnly;

    /**
     * Used by ORMLite when reading rows.
     */
    public PendingOperation() {

    }

    /**
     * mId stays 0 until the row is saved and the generated id is assigned.
     */
    public PendingOperation(String account, long folderId, String sender, boolean isNewslettersOnly) {
        mAccount = account;
        mFolderId = folderId;
        mSender = sender;
        mIsNewslettersOnly = isNewslettersOnly;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    public boolean isNewslettersOnly() {
        return mIsNewslettersOnly;
    }

    public void setNewslettersOnly(boolean newslettersOnly) {
        mIsNewslettersOnly = newslettersOnly;
    }

    /**
     * Includes mId, so an unsaved instance with id 0 does not equal a stored row with the same
     * four keys. instanceof also accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PendingOperation)) {
            return false;
        }
        PendingOperation operation = (PendingOperation) o;
        return mId == operation.mId &&
                mFolderId == operation.mFolderId &&
                mIsNewslettersOnly == operation.mIsNewslettersOnly &&
                Objects.equals(mAccount, operation.mAccount) &&
                Objects.equals(mSender, operation.mSender);
    }

    /**
     * Hashes the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mId, mAccount, mFolderId, mSender, mIsNewslettersOnly);
    }

}
