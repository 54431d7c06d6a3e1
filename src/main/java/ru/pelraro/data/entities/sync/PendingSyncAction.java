/*
 * Stores one queued sync action as an ORMLite row: the action type, the id of the action it refers
 * to, the account login and an undo flag. Login, type, id and undo flag are non-null columns, and
 * the type is kept as its enum name. Equality and hashing cover those four fields and leave out
 * the generated id, so a saved row equals an unsaved one built with the same values.
 */
package ru.pelraro.data.entities.sync;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.sync.SyncActionType;

@DatabaseTable(tableName = PendingSyncAction.TABLE_NAME)
public class PendingSyncAction implements BaseColumns, Identifier<Integer>, Serializable {

    public static final String TABLE_NAME = "pending_sync_actions";
    public static final String COL_NAME_ACTION_TYPE = "action_type";
    public static final String COL_NAME_ACTION_ID = "action_id";
    public static final String COL_NAME_STATUS_UNDO = "status_undo";
    public static final String COL_NAME_LOGIN = "login";
    @DatabaseField(generatedId = true, columnName = "id") private int mId;
    /**
     * ENUM_STRING stores the constant's name, so renaming a SyncActionType constant means rows
     * already saved no longer map to it.
     */
    @DatabaseField(canBeNull = false, columnName = COL_NAME_ACTION_TYPE,
            dataType = DataType.ENUM_STRING) private SyncActionType mActionType;
    @DatabaseField(canBeNull = false, columnName = COL_NAME_ACTION_ID) private int mActionId;
    @DatabaseField(canBeNull = false, columnName = COL_NAME_LOGIN) private String mLogin;
    @DatabaseField(canBeNull = false, columnName = COL_NAME_STATUS_UNDO) private boolean mStatusUndo = false;

    /**
     * No-argument constructor for ORMLite, which fills the fields by reflection when it reads
     * rows.
     */
    public PendingSyncAction() {
    }

    public PendingSyncAction(SyncActionType actionType,
                             int actionId, String login) {
        mActionType = actionType;
        mActionId = actionId;
        mLogin = login;
    }

    /**
     * Delegates to the three-argument constructor and then sets the undo flag, which otherwise
     * stays false.
     */
    public PendingSyncAction(SyncActionType actionType,
                             int actionId, String login, boolean statusUndo) {
        this(actionType, actionId, login);
        mStatusUndo = statusUndo;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public SyncActionType getActionType() {
        return mActionType;
    }

    public int getActionId() {
        return mActionId;
    }

    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public boolean isStatusUndo() {
        return mStatusUndo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PendingSyncAction that = (PendingSyncAction) o;
        return mActionId == that.mActionId &&
                mStatusUndo == that.mStatusUndo &&
                mActionType == that.mActionType &&
                Objects.equals(mLogin, that.mLogin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mActionType, mActionId, mLogin, mStatusUndo);
    }
}
