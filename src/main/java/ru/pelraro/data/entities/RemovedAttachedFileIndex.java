/*
 * Maps one row of the removed_attached_file_indexes table through ORMLite. Each row records an
 * integer index, tied to a send-params row through an indexed foreign key. Instances are compared,
 * hashed and copied by id and index only, so the linked send-params object plays no part in
 * equality or in copy.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.cache.Copyable;

@DatabaseTable(tableName = RemovedAttachedFileIndex.TABLE_NAME)
public class RemovedAttachedFileIndex implements BaseColumns, Identifier<Long>, Serializable, Copyable<RemovedAttachedFileIndex> {

    public static final String TABLE_NAME = "removed_attached_file_indexes";
    public static final String SEND_PARAMS_ID_INDEX = "removed_attached_file_send_params_id_index";
    public static final String SEND_PARAMS_ID = "send_params_id";
    private static final String COL_NAME_INDEX = "index";
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    /**
     * The column stores the send-params row id. With foreignAutoRefresh, the referenced row is
     * loaded whenever this row is read, and indexName puts a database index on the column for
     * lookups by send-params.
     */
    @DatabaseField(columnName = SEND_PARAMS_ID, foreign = true, foreignAutoRefresh = true, indexName = SEND_PARAMS_ID_INDEX)
    private SendMessagePersistParamsImpl mSendMessagePersistParams;
    @DatabaseField(columnName = COL_NAME_INDEX)
    private int mIndex;

    /**
     * ORMLite needs this no-argument constructor to build instances when it reads rows.
     */
    public RemovedAttachedFileIndex() {
    }

    public RemovedAttachedFileIndex(int index) {
        mIndex = index;
    }

    @Override
    public RemovedAttachedFileIndex copy() {
        RemovedAttachedFileIndex removedAttachedFileIndex = new RemovedAttachedFileIndex();
        removedAttachedFileIndex._id = _id;
        removedAttachedFileIndex.mIndex = mIndex;
        return removedAttachedFileIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RemovedAttachedFileIndex that = (RemovedAttachedFileIndex) o;

        return this._id == that._id && this.mIndex == that.mIndex;
    }

    @Override
    public Long getId() {
        return _id;
    }

    public int getIndex() {
        return mIndex;
    }

    public SendMessagePersistParamsImpl getSendMessagePersistParams() {
        return mSendMessagePersistParams;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits and then mixes in the index, so id 5 with index 2 gives
        // 31 * 5 + 2 = 157.
        int result = (int) (_id ^ (_id >>> 32));
        result = 31 * result + mIndex;
        return result;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setSendMessagePersistParams(SendMessagePersistParamsImpl sendMessagePersistParams) {
        mSendMessagePersistParams = sendMessagePersistParams;
    }
}
