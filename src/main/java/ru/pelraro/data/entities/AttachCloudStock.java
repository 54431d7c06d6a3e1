/*
 * Stores one cloud-stock attachment of a mail message as an ORMLite row and carries it through
 * Android Parcels and in-memory copies. The row points to its parent MailMessageContent through a
 * foreign column, and file_id together with that column must be unique as a pair. When
 * mParcelParent is set, parceling writes the parent after the attachment's own fields, and reading
 * adds the attachment back into the rebuilt parent's cloud-stock list. Equality and hashing use
 * only the file id, and each row keeps its own download and request counters.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.UnsupportedEncodingException;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.logic.content.AttachUriBuilder;
import ru.pelraro.logic.content.PrefetchableAttach;
import ru.pelraro.logic.content.UploadType;

/**
 * The table name here must stay equal to TABLE_NAME below, because the annotation and the constant
 * are kept separately.
 */
@DatabaseTable(tableName = "mails_cloud_stock_attachments")
public class AttachCloudStock
        implements BaseColumns, RawId<Integer>, Identifier<String>, AttachInformation, PrefetchableAttach, Parcelable,
        Copyable<AttachCloudStock>, AttachStatus {

    public AttachCloudStock() {
    }

    public static final String TABLE_NAME = "mails_cloud_stock_attachments";

    public static final String COL_NAME_FILE_ID = "file_id";

    private static final long serialVersionUID = 2511596458238194212L;

    public static final String COL_NAME_BUNDLE_ID = "bundle_id";

    public static final String COL_NAME_FILE_NAME = "file_name";

    public static final String COL_NAME_CONTENT_TYPE = "content_type";

    public static final String COL_NAME_EXACT_SIZE = "size";

    public static final String COL_NAME_MESSAGE_CONTENT = "messageContent";

    public static final String COL_NAME_DOWNLOAD_LINK = "download_link";

    /**
     * Assigned by the database on insert, so it is null until the row is saved or set through
     * setGeneratedId.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer mId;

    /**
     * Unique only in combination with the message content column: the same file id may appear
     * under different messages, but not twice under one.
     */
    @DatabaseField(columnName = COL_NAME_FILE_ID, uniqueCombo = true)
    private String mFileId;

    @DatabaseField(columnName = COL_NAME_BUNDLE_ID)
    private String mBundleId;

    @DatabaseField(columnName = COL_NAME_FILE_NAME)
    private String mName;

    @DatabaseField(columnName = COL_NAME_CONTENT_TYPE)
    private String mContentType;

    @DatabaseField(columnName = COL_NAME_EXACT_SIZE)
    private Long mSize;

    @DatabaseField(columnName = COL_NAME_DOWNLOAD_LINK)
    private String mDownloadLink;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    @DatabaseField(foreign = true, columnName = COL_NAME_MESSAGE_CONTENT, uniqueCombo = true)
    private MailMessageContent mMessageContent;

    /**
     * Not persisted. It decides whether the parent message content goes into the Parcel; it
     * defaults to true, including for instances made by copy().
     */
    private boolean mParcelParent = true;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any field added to one
     * method must be added to the other at the same position. Boxed values use readValue so that a
     * written null comes back as null.
     */
    AttachCloudStock(Parcel in) {
        this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mFileId = in.readString();
        this.mBundleId = in.readString();
        this.mName = in.readString();
        this.mContentType = in.readString();
        this.mSize = (Long) in.readValue(Long.class.getClassLoader());
        this.mDownloadLink = in.readString();
        this.mPrefetchPath = in.readString();
        this.mParcelParent = in.readByte() != 0;
        mTimesDownloaded = in.readInt();
        mTimesRequested = in.readInt();
        // Reads the parent only if the flag byte says it was written. The parent may still come
        // back null, in which case no back-link is added.
        if (mParcelParent) {
            this.mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
            if (mMessageContent != null) {
                // Links this instance into the rebuilt parent's attachment list, so the parent and
                // child end up referring to each other again after unparceling.
                mMessageContent.getAttachmentsCloudStock().add(this);
            }
        }
    }

    /**
     * Leaves the file id, bundle id, prefetch path and generated id null. The long size is boxed
     * into mSize, so size-based getters work on such an instance.
     */
    public AttachCloudStock(String name, String contentType, long size, String downloadLink, MailMessageContent messageContent) {
        this.mName = name;
        this.mContentType = contentType;
        this.mSize = size;
        this.mDownloadLink = downloadLink;
        this.mMessageContent = messageContent;
    }

    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor visitor) throws UnsupportedEncodingException {
        // Double dispatch: the visitor picks its cloud-stock branch, so URI building depends on
        // the visitor and not on this class.
        return visitor.visitAttachCloudStock(this);
    }

    @Override
    public AttachCloudStock copy() {
        AttachCloudStock copy = new AttachCloudStock();
        copy.setGeneratedId(mId);
        copy.setId(mFileId);
        copy.setBundleId(mBundleId);
        copy.setName(mName);
        copy.setContentType(mContentType);
        copy.mSize = mSize;
        copy.setDownloadLink(mDownloadLink);
        copy.setPrefetchPath(mPrefetchPath);
        copy.mTimesDownloaded = mTimesDownloaded;
        copy.mTimesRequested = mTimesRequested;
        return copy;
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.DEFAULT;
    }

    public String getPrefetchPath() {
        return mPrefetchPath;
    }

    @Override
    public boolean isUnstableData() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when their file ids match. Two instances that are both unsaved
        // with a null file id also compare equal, whatever their other fields hold.
        if (this == o) return true;
        if (!(o instanceof AttachCloudStock)) return false;

        AttachCloudStock that = (AttachCloudStock) o;

        if (mFileId != null ? !mFileId.equals(that.mFileId) : that.mFileId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return mFileId != null ? mFileId.hashCode() : 0;
    }

    @Override
    public boolean isEmpty() {
        // Unboxes mSize through getFileSizeInBytes, so a null size throws NullPointerException
        // instead of counting as empty. A size of 0 returns true.
        return getFileSizeInBytes() == 0;
    }

    @Override
    public boolean hasThumbnail() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mId);
        dest.writeString(mFileId);
        dest.writeString(mBundleId);
        dest.writeString(mName);
        dest.writeString(mContentType);
        dest.writeValue(mSize);
        dest.writeString(mDownloadLink);
        dest.writeString(mPrefetchPath);
        // The flag is written before the counters so the reader knows whether a parent follows the
        // last two ints.
        dest.writeByte(mParcelParent ? (byte) (1) : (byte) (0));
        dest.writeInt(mTimesDownloaded);
        dest.writeInt(mTimesRequested);
        if (mParcelParent) {
            // Hands this instance to the parent before the parent is written, because the parent
            // is parceled right after it as part of the same stream.
            if (mMessageContent != null) {
                mMessageContent.setSkipAttachParcel(this);
            }
            dest.writeParcelable(mMessageContent, 0);
        }
    }

    public static final Parcelable.Creator<AttachCloudStock> CREATOR = new Parcelable.Creator<AttachCloudStock>() {
        public AttachCloudStock createFromParcel(Parcel source) {
            return new AttachCloudStock(source);
        }

        public AttachCloudStock[] newArray(int size) {
            return new AttachCloudStock[size];
        }
    };

    @Override
    public Integer getGeneratedId() {
        return mId;
    }

    @Override
    public String getIdColumn() {
        return "_id";
    }

    @Override
    public void setGeneratedId(Integer id) {
        this.mId = id;
    }

    @Override
    public String getId() {
        return mFileId;
    }

    @Override
    public void setId(String id) {
        this.mFileId = id;
    }

    @Override
    public long getContentLength() {
        // Auto-unboxes mSize, so this throws when the size was never set, as with the no-arg
        // constructor.
        return mSize;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public String getUri() {
        return mDownloadLink;
    }

    @Override
    public String getFullName() {
        return mName;
    }

    @Override
    public long getFileSizeInBytes() {
        return mSize;
    }

    public String getMailId() {
        // Needs a non-null message content. After copy() or trimForSerialization() this call
        // throws NullPointerException until a parent is set again.
        return mMessageContent.getId();
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileId) {
        this.mFileId = fileId;
    }

    public String getBundleId() {
        return mBundleId;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        this.mMessageContent = messageContent;
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public void setParcelParent(boolean parcelParent) {
        this.mParcelParent = parcelParent;
    }

    public boolean isParcelParent() {
        return mParcelParent;
    }

    public void setBundleId(String bundleId) {
        this.mBundleId = bundleId;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public void setDownloadLink(String downloadLink) {
        this.mDownloadLink = downloadLink;
    }

    public void setPrefetchPath(String path) {
        this.mPrefetchPath = path;
    }

    @Override
    public void trimForSerialization() {
        // Drops the reference to the parent so that serializing this object does not pull in the
        // whole message content.
        mMessageContent = null;
    }

    @Override
    public int getTimesDownloaded() {
        return mTimesDownloaded;
    }

    @Override
    public int getTimesRequested() {
        return mTimesRequested;
    }

    /**
     * Counts only in memory. The new value reaches the times_downloaded column only when the
     * entity is saved again.
     */
    public void incrementDownloaded() {
        mTimesDownloaded++;
    }

    public void incrementRequested() {
        mTimesRequested++;
    }

}
