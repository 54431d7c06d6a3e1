/*
 * Base attachment model shared by the local, remote, virtual and cloud entries. It holds the size,
 * display name, file path and URI, plus part, file and record ids, scaling data and an upload
 * type, all of which can change after construction. Subclasses supply the input stream, content
 * id, source kind and thumbnail rule, and the SourceType enum turns an AttachPersistInfo back into
 * the subclass it names. Equality and hashing rest on the file path alone. The Parcel constructor
 * must read exactly what writeToParcel writes, and subclasses append their own fields after the
 * base fields in the same order.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import ru.pelraro.data.entities.AttachPersistInfo;

public abstract class MailAttacheEntry implements AttachInformation, Serializable, Parcelable {

    /**
     * Returned by getType of the local and remote entries; the virtual entry returns TYPE_FORWARD
     * instead.
     */
    public static final String TYPE_ATTACH = "attach";
    public static final String TYPE_FORWARD = "forward";
    private static final long serialVersionUID = 7882702261890390597L;
    /**
     * This is the only field that equals and hashCode look at.
     */
    private final String mFilePath;
    private final long mSize;
    private final String mUri;
    private final String mDisplayName;
    /**
     * These fields and mId are not written to a Parcel. An entry rebuilt from one has null ids,
     * scale factor 1, scaled size 0 and upload type DEFAULT.
     */
    private String mPartId;
    private String mFileId;
    /**
     * Defaults to 1 for every constructor except the scaling and AttachPersistInfo ones.
     */
    private int mScaleFactor = 1;
    private long mScaledSize;
    private String mId;
    private UploadType mUploadType = UploadType.DEFAULT;

    public MailAttacheEntry(long size, String displayName, String filePath, String uri) {
        mSize = size;
        mDisplayName = displayName;
        mFilePath = filePath;
        mUri = uri;
    }

    public MailAttacheEntry(long size, String displayName, String filePath, String uri, long scaledSize, int scaleFactor) {
        this(size, displayName, filePath, uri);
        mScaledSize = scaledSize;
        mScaleFactor = scaleFactor;
    }

    /**
     * The URI is set to the file path, so getUri and getFilePath return the same string.
     */
    public MailAttacheEntry(long size, String displayName, String filePath) {
        mSize = size;
        mDisplayName = displayName;
        mFilePath = filePath;
        mUri = filePath;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: the size, then a presence byte
     * before each of the URI, display name and file path. A byte other than 1 leaves that field
     * null.
     */
    public MailAttacheEntry(Parcel in) {
        mSize = in.readLong();
        if (in.readByte() == 1) {
            mUri = in.readString();
        } else {
            mUri = null;
        }
        if (in.readByte() == 1) {
            mDisplayName = in.readString();
        } else {
            mDisplayName = null;
        }
        if (in.readByte() == 1) {
            mFilePath = in.readString();
        } else {
            mFilePath = null;
        }
    }

    /**
     * Restores the part id, file id and scaling data but not mId or the upload type, which keep
     * their defaults.
     */
    public MailAttacheEntry(AttachPersistInfo info) {
        mSize = info.getSize();
        mUri = info.getUri();
        mDisplayName = info.getFullName();
        mFilePath = info.getFilePath();
        mPartId = info.getPartId();
        mFileId = info.getFileId();
        mScaledSize = info.getScaledSize();
        mScaleFactor = info.getScaleFactor();
    }

    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor visitor) throws UnsupportedEncodingException {
        return visitor.visitMailAttacheEntry(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MailAttacheEntry)) {
            return false;
        }

        final MailAttacheEntry mailAttacheEntry = (MailAttacheEntry) o;

        // The comparison is null-safe: two entries whose paths are both null are equal, and a null
        // path never equals a non-null one.
        if (mFilePath != null ? !mFilePath.equals(mailAttacheEntry.mFilePath)
                : mailAttacheEntry.mFilePath != null) {
            return false;
        }

        return true;
    }

    public abstract String getCid();

    @Override
    public long getContentLength() {
        return mSize;
    }

    @Override
    public String getContentType() {
        String extension = null;
        // For example, "photo.jpg" gives "jpg". ".hidden" has its dot at index 0, so no extension
        // is taken. "file." gives an empty string, which the next check rejects.
        int nLastPointIndex = mDisplayName.lastIndexOf('.');
        if (nLastPointIndex > 0) {
            extension = mDisplayName.substring(nLastPointIndex + 1);
        }
        // TextUtils.isEmpty covers both a missing extension (null) and an empty one, and in both
        // cases the method returns null.
        if (!TextUtils.isEmpty(extension)) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return null;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public long getFileSizeInBytes() {
        return mSize;
    }

    @Override
    public String getFullName() {
        return mDisplayName;
    }

    public String getId() {
        return mId;
    }

    public abstract InputStream getInputStreamBlocking(Context context) throws IOException;

    public int getLogIdentifier() {
        // The hash of the display name is used as the log identifier. It is 0 when the name is
        // null.
        return mDisplayName == null ? 0 : mDisplayName.hashCode();
    }

    public String getPartId() {
        return mPartId;
    }

    public int getScaleFactor() {
        return mScaleFactor;
    }

    public long getScaledSize() {
        return mScaledSize;
    }

    public long getSize() {
        return mSize;
    }

    public abstract SourceType getSourceType();

    public abstract String getType();

    @Override
    public UploadType getUploadType() {
        return mUploadType;
    }

    public void setUploadType(UploadType type) {
        mUploadType = type;
    }

    @Override
    public String getUri() {
        return mUri;
    }

    @Override
    public abstract boolean hasThumbnail();

    @Override
    public int hashCode() {
        // Consistent with equals: entries with equal paths, including two null paths, hash the
        // same.
        return getFilePath() != null ? getFilePath().hashCode() : 0;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness means a reported size of 0 and does not depend on the real content.
        return getFileSizeInBytes() == 0;
    }

    public abstract boolean isLocal();

    @Override
    public boolean isUnstableData() {
        return false;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setPartId(String partId) {
        mPartId = partId;
    }

    @Override
    public String toString() {
        return "MailAttacheEntry{" +
                "mSize=" + mSize +
                ", mUri='" + mUri + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mFilePath='" + mFilePath + '\'' +
                ", mPartId='" + mPartId + '\'' +
                ", mFileId='" + mFileId + '\'' +
                ", mId='" + mId + '\'' +
                '}';
    }

    @Override
    public void trimForSerialization() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: the size as a long, then for each of the URI, display name and file path a 0/1
        // byte followed by the string only when it is 1.
        dest.writeLong(mSize);

        boolean isUriNonNull = mUri != null;
        dest.writeByte((byte) (isUriNonNull ? 1 : 0));
        if (isUriNonNull) {
            dest.writeString(mUri);
        }

        boolean isDisplayNameNonNull = mDisplayName != null;
        dest.writeByte((byte) (isDisplayNameNonNull ? 1 : 0));
        if (isDisplayNameNonNull) {
            dest.writeString(mDisplayName);
        }

        boolean isOriginalUriNonNull = mFilePath != null;
        dest.writeByte((byte) (isOriginalUriNonNull ? 1 : 0));
        if (isOriginalUriNonNull) {
            dest.writeString(mFilePath);
        }
    }

    /**
     * Each constant builds its matching subclass from an AttachPersistInfo. Paired with
     * getSourceType, this lets a stored entry be rebuilt as the same kind, e.g. LOCAL gives a
     * MailAttacheEntryLocalFile.
     */
    public enum SourceType {
        MINICLOUD {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo attachPersistInfo) {
                return new MailAttachEntryMiniCloud(attachPersistInfo);
            }
        },
        CLOUD {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo attachPersistInfo) {
                return new MailAttachEntryCloud(attachPersistInfo);
            }
        },
        LOCAL {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo attachPersistInfo) {
                return new MailAttacheEntryLocalFile(attachPersistInfo);
            }
        },
        REMOTE {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo attachPersistInfo) {
                return new MailAttacheEntryRemote(attachPersistInfo);
            }
        },
        VIRTUAL {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo attachPersistInfo) {
                return new MailAttacheEntryVirtual(attachPersistInfo);
            }
        };

        public abstract  MailAttacheEntry createEntry(AttachPersistInfo attachPersistInfo);
    }
}
