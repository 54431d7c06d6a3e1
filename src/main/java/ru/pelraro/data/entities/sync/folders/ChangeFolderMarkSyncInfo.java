/*
 * Records one pending mark operation on a folder for a login as an ORMLite row, with the local
 * time it was made. The operation is stored as its enum name. copy duplicates every field
 * including the generated id, while equality and hashing use login, folder id, operation and time
 * but not the id, so two rows holding the same change compare equal whatever their ids.
 */
package ru.pelraro.data.entities.sync.folders;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeFolderMarkSyncInfo.TABLE_NAME)
public class ChangeFolderMarkSyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeFolderMarkSyncInfo> {

    public static final String TABLE_NAME = "change_folder_mark_sync_info";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    private static final String COL_NAME_MARK_TIME = "mark_time";
    public static final String COL_NAME_LOGIN = "login";
    private static final String COL_NAME_MARK_OPERATION = "mark_operation";

    @DatabaseField(generatedId = true, columnName = "id")
    private int mId;
    /**
     * Stays 0 when built with the no-argument constructor and never filled from a row; the
     * four-argument constructor takes the time from its caller.
     */
    @DatabaseField(columnName = COL_NAME_MARK_TIME)
    private long mLocalMarkTime = 0;
    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;
    /**
     * Stored by enum constant name, so renaming a MarkSyncOperation constant means rows already
     * saved no longer match it.
     */
    @DatabaseField(columnName = COL_NAME_MARK_OPERATION, dataType = DataType.ENUM_STRING)
    private MarkSyncOperation mOperation;

    /**
     * No-argument constructor for ORMLite and for copy.
     */
    public ChangeFolderMarkSyncInfo() {
    }

    public ChangeFolderMarkSyncInfo(String login, long folderId, MarkSyncOperation operation, long time) {
        mLogin = login;
        mFolderId = folderId;
        mOperation = operation;
        mLocalMarkTime = time;
    }


    @Override
    public Integer getId() {
        return mId;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public String getLogin() {
        return mLogin;
    }

    public MarkSyncOperation getOperation() {
        return mOperation;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public long getLocalMarkTime() {
        return mLocalMarkTime;
    }

    @Override
    public ChangeFolderMarkSyncInfo copy() {
        ChangeFolderMarkSyncInfo copy = new ChangeFolderMarkSyncInfo();
        copy.mId = mId;
        copy.mFolderId = mFolderId;
        copy.mLocalMarkTime = mLocalMarkTime;
        copy.mLogin = mLogin;
        copy.mOperation = mOperation;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChangeFolderMarkSyncInfo that = (ChangeFolderMarkSyncInfo) o;
        // Time is part of equality, so the same operation on the same folder recorded at two
        // different times gives two unequal entries.
        return mFolderId == that.mFolderId &&
                mLocalMarkTime == that.mLocalMarkTime &&
                Objects.equals(mLogin, that.mLogin) &&
                mOperation == that.mOperation;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLogin, mFolderId, mOperation, mLocalMarkTime);
    }
}
