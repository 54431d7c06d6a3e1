/*
 * Records one pending move of a folder into a destination folder for a login as an ORMLite row,
 * with the local time of the move. After construction only the destination can be changed, through
 * setFolderDestinationId. copy duplicates every field including the generated id; equality and
 * hashing compare login, both folder ids and the time and skip the id.
 */
package ru.pelraro.data.entities.sync.folders;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeFolderMoveSyncInfo.TABLE_NAME)
public class ChangeFolderMoveSyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeFolderMoveSyncInfo> {

    public static final String TABLE_NAME = "change_folder_move_sync_info";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    private static final String COL_NAME_MOVE_TIME = "move_time";
    public static final String COL_NAME_LOGIN = "login";
    private static final String COL_NAME_FOLDER_DESTINATION_ID = "folder_destination_id";

    @DatabaseField(generatedId = true, columnName = "id") private int mId;
    /**
     * Stays 0 unless the four-argument constructor supplies a time.
     */
    @DatabaseField(columnName = COL_NAME_MOVE_TIME) private long mLocalMoveTime = 0;
    @DatabaseField(columnName = COL_NAME_LOGIN) private String mLogin;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID) private long mFolderId;
    @DatabaseField(columnName = COL_NAME_FOLDER_DESTINATION_ID) private long mFolderDestinationId;

    /**
     * No-argument constructor for ORMLite and for copy.
     */
    public ChangeFolderMoveSyncInfo() {
    }

    /**
     * Both folder ids are plain longs, so the only value left when nothing is set is 0, which the
     * no-argument constructor leaves in place.
     */
    public ChangeFolderMoveSyncInfo(String login, long folderId,
                                    long folderDestinationId, long time) {
        mLogin = login;
        mFolderId = folderId;
        mFolderDestinationId = folderDestinationId;
        mLocalMoveTime = time;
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

    public long getFolderId() {
        return mFolderId;
    }

    public long getFolderDestinationId() {
        return mFolderDestinationId;
    }

    /**
     * Changing the destination changes the results of equals and hashCode, so an instance must not
     * be modified while it is held in a hash-based set or used as a map key.
     */
    public void setFolderDestinationId(long folderDestinationId) {
        mFolderDestinationId = folderDestinationId;
    }

    public long getLocalMoveTime() {
        return mLocalMoveTime;
    }

    @Override
    public ChangeFolderMoveSyncInfo copy() {
        ChangeFolderMoveSyncInfo copy = new ChangeFolderMoveSyncInfo();
        copy.mId = mId;
        copy.mFolderId = mFolderId;
        copy.mFolderDestinationId = mFolderDestinationId;
        copy.mLocalMoveTime = mLocalMoveTime;
        copy.mLogin = mLogin;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChangeFolderMoveSyncInfo that = (ChangeFolderMoveSyncInfo) o;
        // Moves of the same folder to different destinations, or at different times, are unequal.
        return mFolderId == that.mFolderId &&
                mFolderDestinationId == that.mFolderDestinationId &&
                mLocalMoveTime == that.mLocalMoveTime &&
                Objects.equals(mLogin, that.mLogin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLogin, mFolderId, mFolderDestinationId, mLocalMoveTime);
    }
}
