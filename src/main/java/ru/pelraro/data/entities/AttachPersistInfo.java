/*
 * Stores one attachment of a letter being composed as a row of attach_persist_info, linked to the
 * row of its send parameters. The copying constructor fills it from a MailAttacheEntry, and the
 * setters then give it a category and an owner. copy, equals and hashCode cover the same values
 * and all leave out the owner, so the owning send parameters can copy and compare their
 * attachments without following the link back to themselves.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.MailAttacheEntry;

/**
 * One attachment of a letter being written, stored with its send parameters so that the letter
 * can be sent or edited later: where the file comes from (its source type), what became of it in
 * the editor (its category), and what is needed to build the attachment entry again.
 */
@DatabaseTable(tableName = AttachPersistInfo.TABLE_NAME)
public class AttachPersistInfo implements BaseColumns, Identifier<Long>, Serializable, Copyable<AttachPersistInfo> {

    /**
     * The send params column is indexed under this name, so the attachments of one set of send
     * parameters can be found without scanning the whole table.
     */
    public static final String TABLE_NAME = "attach_persist_info";
    public static final String SEND_PARAMS_ID = "send_params_id";
    public static final String SEND_PARAMS_ID_INDEX = "attach_persist_info_send_params_id_index";

    private static final long serialVersionUID = 1L;

    /**
     * What the editor did with the attachment.
     */
    public enum Category {
        INITIAL,
        ADDED,
        REMOVED,
        EXISTING_ON_SERVER,
        INLINE,
        UPLOAD_TO_CLOUD
    }

    /**
     * Stays 0 until OrmLite inserts the row and assigns the generated id.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    /**
     * With foreignAutoRefresh, reading an attachment makes OrmLite load the whole owning row, not
     * just an object that holds only its id.
     */
    @DatabaseField(columnName = SEND_PARAMS_ID, foreign = true, foreignAutoRefresh = true, indexName = SEND_PARAMS_ID_INDEX)
    private SendMessagePersistParamsImpl mSendMessagePersistParams;
    /**
     * Both enums are stored by constant name, so renaming a constant changes what old rows must
     * contain.
     */
    @DatabaseField(columnName = "category", dataType = DataType.ENUM_STRING)
    private Category mCategory;
    @DatabaseField(columnName = "source_type", dataType = DataType.ENUM_STRING)
    private MailAttacheEntry.SourceType mSourceType;
    @DatabaseField(columnName = "size")
    private long mSize;
    @DatabaseField(columnName = "uri")
    private String mUri;
    @DatabaseField(columnName = "name")
    private String mFullName;
    @DatabaseField(columnName = "file_path")
    private String mFilePath;
    @DatabaseField(columnName = "part_id")
    private String mPartId;
    @DatabaseField(columnName = "file_id")
    private String mFileId;
    @DatabaseField(columnName = "cid")
    private String mCid;
    @DatabaseField(columnName = "scaled_size")
    private long mScaledSize;
    /**
     * Rows built through the no-argument constructor start at 1, and OrmLite then overwrites this
     * with the stored value.
     */
    @DatabaseField(columnName = "scale_factor")
    private int mScaleFactor = 1;

    public AttachPersistInfo() {
    }

    /**
     * Takes every file detail from the entry but leaves the id, category and owner unset, for the
     * setters to fill before the row is saved.
     */
    public AttachPersistInfo(MailAttacheEntry entry) {
        mSourceType = entry.getSourceType();
        mSize = entry.getSize();
        mUri = entry.getUri();
        mFullName = entry.getFullName();
        mFilePath = entry.getFilePath();
        mPartId = entry.getPartId();
        mFileId = entry.getFileId();
        mCid = entry.getCid();
        mScaledSize = entry.getScaledSize();
        mScaleFactor = entry.getScaleFactor();
    }

    /**
     * The copy keeps the id and every value but not the send parameters, which the copying owner
     * sets to itself.
     */
    @Override
    public AttachPersistInfo copy() {
        AttachPersistInfo copy = new AttachPersistInfo();
        // The id is kept, so the copy still names the same row.
        copy._id = _id;
        copy.mCategory = mCategory;
        copy.mSourceType = mSourceType;
        copy.mSize = mSize;
        copy.mUri = mUri;
        copy.mFullName = mFullName;
        copy.mFilePath = mFilePath;
        copy.mPartId = mPartId;
        copy.mFileId = mFileId;
        copy.mCid = mCid;
        copy.mScaledSize = mScaledSize;
        copy.mScaleFactor = mScaleFactor;
        return copy;
    }

    @Override
    public Long getId() {
        return _id;
    }

    /**
     * The boxed id is unboxed into a primitive, so passing null throws NullPointerException.
     */
    @Override
    public void setId(Long id) {
        _id = id;
    }

    public SendMessagePersistParamsImpl getSendMessagePersistParams() {
        return mSendMessagePersistParams;
    }

    public void setSendMessagePersistParams(SendMessagePersistParamsImpl sendMessagePersistParams) {
        mSendMessagePersistParams = sendMessagePersistParams;
    }

    public Category getCategory() {
        return mCategory;
    }

    public void setCategory(Category category) {
        mCategory = category;
    }

    public MailAttacheEntry.SourceType getSourceType() {
        return mSourceType;
    }

    public long getSize() {
        return mSize;
    }

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getPartId() {
        return mPartId;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getCid() {
        return mCid;
    }

    public long getScaledSize() {
        return mScaledSize;
    }

    public int getScaleFactor() {
        return mScaleFactor;
    }

    public void setScaleFactor(int scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void setScaledSize(long scaledSize) {
        mScaledSize = scaledSize;
    }

    /**
     * Equality leaves out the owning send parameters, like the other rows that hang off them.
     */
    @Override
    public boolean equals(Object o) {
        // The id is compared too, so an unsaved attachment (id 0) and the same attachment after
        // insertion are not equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AttachPersistInfo that = (AttachPersistInfo) o;
        return _id == that._id
                && mSize == that.mSize
                && mScaledSize == that.mScaledSize
                && mScaleFactor == that.mScaleFactor
                && mCategory == that.mCategory
                && mSourceType == that.mSourceType
                && Objects.equals(mUri, that.mUri)
                && Objects.equals(mFullName, that.mFullName)
                && Objects.equals(mFilePath, that.mFilePath)
                && Objects.equals(mPartId, that.mPartId)
                && Objects.equals(mFileId, that.mFileId)
                && Objects.equals(mCid, that.mCid);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal attachments always hash alike.
        return Objects.hash(_id, mCategory, mSourceType, mSize, mUri, mFullName, mFilePath, mPartId,
                mFileId, mCid, mScaledSize, mScaleFactor);
    }
}
