/*
 * Stores a remote link attachment of a mail message as an ORMLite row indexed by its parent
 * MailMessageContent, and moves it through Parcels and shallow copies. An optional static-file URL
 * acts as the thumbnail, and hasThumbnail, needShowThumbnail and getThumbnailUrl all read that one
 * field. Parceling works like the cloud-stock attachment: own fields first, then the parent if
 * mParcelParent is set, and reading re-adds the link to the rebuilt parent's link list. Equality
 * and hashing rest only on the download URL. updateAttachLink lets a preview result overwrite the
 * remote id, size, thumbnail and link in place.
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
 * The annotation's table name duplicates TABLE_NAME, and the two must be kept identical.
 */
@DatabaseTable(tableName = "mais_attachlinks")
public class AttachLink implements BaseColumns, RawId<Integer>, AttachInformation, PrefetchableAttach, Parcelable,
        Copyable<AttachLink>, AttachStatus {

    public static final String TABLE_NAME = "mais_attachlinks";
    public static final String COL_NAME_MESSAGE_ID = "messageContent_id";
    public static final String COL_FILE_ID = "file_id";
    public static final String COL_NAME = "name";
    public static final String COL_CONTENT_TYPE = "content_type";
    public static final String COL_STATIC_FILE = "static_file";
    public static final String COL_SIZE = "size";
    public static final String COL_DUEDATE = "duedate";
    public static final String COL_DOWNLOAD_LINK = "download_link";

    /**
     * Used by the foreign message column so that links for one message can be found through an
     * index.
     */
    public static final String MESSAGE_ID_INDEX = "attach_link_message_id_index";

    private static final long serialVersionUID = 5546992866852360768L;

    public AttachLink() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must mirror writeToParcel field by field. Here the requested count comes
     * before the downloaded count, matching the write side, which is the opposite order from the
     * cloud-stock attachment.
     */
    AttachLink(Parcel in) {
        this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mFileId = (Long) in.readValue(Long.class.getClassLoader());
        this.mName = in.readString();
        this.mContentType = in.readString();
        this.mStaticFile = in.readString();
        this.mSize = (Long) in.readValue(Long.class.getClassLoader());
        this.mDueDate = in.readString();
        this.mDownloadLink = in.readString();
        this.mPrefetchPath = in.readString();
        this.mParcelParent = in.readByte() != 0;
        mTimesRequested = in.readInt();
        mTimesDownloaded = in.readInt();
        // Reads the parent only when the writer set the flag. Even then the parent may be null,
        // and in that case no back-link is added.
        if (mParcelParent) {
            this.mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
            if (mMessageContent != null) {
                // Puts this instance back into the parent's link list, so the parent and child
                // again refer to each other after unparceling.
                getMessageContent().getAttachLinksList().add(this);
            }
        }
    }

    /**
     * Remote attachment link
     *
     * @param fileId       - remote id
     * @param name         - name
     * @param size         - size
     * @param staticFile   - thumbnail url
     * @param downloadLink - link to download attachment
     */
    public AttachLink(Long fileId, String name, Long size, String staticFile, String downloadLink) {
        // Leaves the content type, due date, prefetch path and message content null. The parent
        // has to be attached through setMessageContent before getMailId can be used.
        this.mFileId = fileId;
        this.mName = name;
        this.mSize = size;
        this.mStaticFile = staticFile;
        this.mDownloadLink = downloadLink;
    }

    /**
     * Generated id
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer mId;

    @DatabaseField(columnName = COL_FILE_ID)
    private Long mFileId;

    @DatabaseField(columnName = COL_NAME)
    private String mName;

    @DatabaseField(columnName = COL_CONTENT_TYPE)
    private String mContentType;

    @DatabaseField(columnName = COL_STATIC_FILE)
    private String mStaticFile;

    @DatabaseField(columnName = COL_SIZE)
    private Long mSize;

    @DatabaseField(columnName = COL_DUEDATE)
    private String mDueDate;

    @DatabaseField(columnName = COL_DOWNLOAD_LINK)
    private String mDownloadLink;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    /**
     * A foreign column keeps only the parent's id in this row, indexed under MESSAGE_ID_INDEX.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGE_ID, foreign = true, indexName = MESSAGE_ID_INDEX)
    private MailMessageContent mMessageContent;

    /**
     * Not stored in the database. When it is false, only the link's own fields are parceled and
     * the parent is left out.
     */
    private boolean mParcelParent = true;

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
    public long getContentLength() {
        // Unboxing mSize means a link built with a null size throws here, and the same applies to
        // getFileSizeInBytes and isEmpty.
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
        // Throws NullPointerException when no parent is set, for example after copy() or
        // trimForSerialization().
        return mMessageContent.getId();
    }

    public Long getFileId() {
        return mFileId;
    }

    public void setFileId(Long fileId) {
        this.mFileId = fileId;
    }

    public String getDownloadLink() {
        return mDownloadLink;
    }

    public String getStaticFile() {
        return mStaticFile;
    }

    public Long getSize() {
        return mSize;
    }

    public String getDueDate() {
        return mDueDate;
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

    @Override
    public AttachLink copy() {
        AttachLink copy = new AttachLink();
        copy.setGeneratedId(mId);
        copy.setName(mName);
        copy.setSize(mSize);
        copy.setContentType(mContentType);
        copy.setStaticFile(mStaticFile);
        copy.setFileId(mFileId);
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
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttachLink)) {
            return false;
        }
        AttachLink that = (AttachLink) o;
        // Identity is the download URL alone, so two links with different file ids but the same
        // URL are equal. Two links with null URLs are also equal.
        if (getUri() != null ? !getUri().equals(that.getUri()) : that.getUri() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the URL, with 0 when the URL is null, so links can be
        // used as keys in hash-based collections.
        return getUri() != null ? getUri().hashCode() : 0;
    }

    @Override
    public boolean isEmpty() {
        return getFileSizeInBytes() == 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mId);
        dest.writeValue(mFileId);
        dest.writeString(mName);
        dest.writeString(mContentType);
        dest.writeString(mStaticFile);
        dest.writeValue(mSize);
        dest.writeString(mDueDate);
        dest.writeString(mDownloadLink);
        dest.writeString(mPrefetchPath);
        dest.writeByte(mParcelParent ? (byte) (1) : (byte) (0));
        // Written in the same order as the constructor reads them: requested first, then
        // downloaded.
        dest.writeInt(mTimesRequested);
        dest.writeInt(mTimesDownloaded);
        if (mParcelParent) {
            // Passes this instance to the parent just before the parent is written into the same
            // Parcel.
            if (mMessageContent != null) {
                mMessageContent.setSkipAttachParcel(this);
            }
            dest.writeParcelable(mMessageContent, 0);
        }
    }

    public static final Parcelable.Creator<AttachLink> CREATOR = new Parcelable.Creator<AttachLink>() {
        public AttachLink createFromParcel(Parcel source) {
            return new AttachLink(source);
        }

        public AttachLink[] newArray(int size) {
            return new AttachLink[size];
        }
    };

    public void setName(String name) {
        this.mName = name;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public void setStaticFile(String staticFile) {
        this.mStaticFile = staticFile;
    }

    public void setSize(Long size) {
        this.mSize = size;
    }

    public void setDueDate(String dueDate) {
        this.mDueDate = dueDate;
    }

    public void setDownloadLink(String downloadLink) {
        this.mDownloadLink = downloadLink;
    }

    @Override
    public void trimForSerialization() {
        mMessageContent = null;
    }

    @Override
    public String toString() {
        // Leaves out the prefetch path, the counters and the parent, so printing a link never goes
        // through the message content.
        return "AttachLink{" +
                "mFileId=" + mFileId +
                ", mName='" + mName + '\'' +
                ", mContentType='" + mContentType + '\'' +
                ", mStaticFile='" + mStaticFile + '\'' +
                ", mSize=" + mSize +
                ", mDueDate='" + mDueDate + '\'' +
                ", mDownloadLink='" + mDownloadLink + '\'' +
                ", mId=" + mId +
                '}';
    }

    public void setPrefetchPath(String path) {
        this.mPrefetchPath = path;
    }

    @Override
    public boolean hasThumbnail() {
        // True only when a static-file URL is present. No check is made that the URL is non-empty
        // or reachable.
        return needShowThumbnail();
    }

    public boolean needShowThumbnail() {
        return mStaticFile != null;
    }

    public String getThumbnailUrl() {
        return mStaticFile;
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
     * Copies four values from the preview: remote id, size, static file and download link. The
     * name, content type, due date, prefetch path, counters and parent stay as they were. Since
     * the link is part of equals, the hash code may change, so a link should not be updated while
     * it sits in a hash set.
     */
    public void updateAttachLink(AttachLink previewAttach) {
        setPreview(previewAttach.getFileId(), previewAttach.getSize(), previewAttach.getStaticFile(), previewAttach
                .getDownloadLink());
    }

    /**
     * Takes primitive longs, so a preview whose file id or size is null fails when unboxed before
     * any field is changed. For example, a preview with id 42 and size 1024 sets mFileId to 42 and
     * mSize to 1024.
     */
    private void setPreview(long previewId, long size, String previewStaticFile, String downloadLink) {
        mFileId = previewId;
        mSize = size;
        mStaticFile = previewStaticFile;
        mDownloadLink = downloadLink;
    }

    public void incrementDownloaded() {
        mTimesDownloaded++;
    }

    public void incrementRequested() {
        // Changes only the in-memory counter. Persisting it needs a later save of this row.
        mTimesRequested++;
    }

    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor visitor) throws UnsupportedEncodingException {
        // The visitor picks its link-specific branch, and any URL encoding problem surfaces as
        // UnsupportedEncodingException to the caller.
        return visitor.visitAttachLink(this);
    }
}
