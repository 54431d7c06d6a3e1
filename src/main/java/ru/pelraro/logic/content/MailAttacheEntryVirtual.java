/*
 * Attachment that refers to content held elsewhere. It is built from an Attach, an
 * AttachCloudStock or stored AttachPersistInfo, gives no input stream and types itself as a
 * forward. Besides the base fields it keeps a thumbnail flag, an optional source Attach and an
 * optional content id, which go into the Parcel after the base fields in that order. Equality adds
 * the thumbnail flag to the base file-path check.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.os.Parcel;

import java.io.InputStream;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachPersistInfo;

public class MailAttacheEntryVirtual extends MailAttacheEntry {

    private static final long serialVersionUID = 5327066874041654804L;

    private final boolean mShowThumbnail;
    private final Attach mAttach;

    /**
     * Set from an inline Attach or from persist info, and null in every other case.
     */
    private String mCid;

    private MailAttacheEntryVirtual(Parcel in) {
        super(in);
        mShowThumbnail = in.readByte() == 1;
        mAttach = in.readParcelable(Attach.class.getClassLoader());
        if (in.readByte() == 1) {
            mCid = in.readString();
        } else {
            mCid = null;
        }
    }

    public MailAttacheEntryVirtual(Attach attach) {
        // The Attach URI is stored as both the file path and the URI.
        super(attach.getFileSizeInBytes(), attach.getFullName(), attach.getUri());
        // The part id serves as both the record id and the part id.
        setId(attach.getPartId());
        setPartId(attach.getPartId());
        setFileId(attach.getFileId());
        mAttach = attach;
        mShowThumbnail = attach.needShowThumbnail();
        // Only inline attachments keep a content id; other dispositions leave it null.
        mCid = attach.getDisposition() == Attach.Disposition.INLINE ? attach.getCid() : null;
    }

    public MailAttacheEntryVirtual(AttachCloudStock attach) {
        super(attach.getFileSizeInBytes(), attach.getFullName(), attach.getUri());
        mAttach = null;
        setFileId(attach.getFileId());
        // The cloud file id also fills the part id. No content id or record id is set here.
        setPartId(attach.getFileId());
        mShowThumbnail = attach.hasThumbnail();
    }

    public MailAttacheEntryVirtual(AttachPersistInfo attachPersistInfo) {
        super(attachPersistInfo);
        mAttach = null;
        // Entries restored from persist info never show a thumbnail and carry no source Attach.
        mShowThumbnail = false;
        mCid = attachPersistInfo.getCid();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MailAttacheEntryVirtual)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        final MailAttacheEntryVirtual that = (MailAttacheEntryVirtual) o;

        return mShowThumbnail == that.mShowThumbnail;
    }

    public Attach getAttach() {
        return mAttach;
    }

    @Override
    public String getCid() {
        return mCid;
    }

    @Override
    public InputStream getInputStreamBlocking(Context context) {
        // A virtual entry has no readable stream of its own, so callers always get null.
        return null;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.VIRTUAL;
    }

    @Override
    public String getType() {
        return TYPE_FORWARD;
    }

    @Override
    public boolean hasThumbnail() {
        return needShowThumbnail();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For example, a base hash of 7 with the thumbnail flag set gives 31 * 7 + 1 = 218.
        result = 31 * result + (mShowThumbnail ? 1 : 0);
        return result;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    public boolean needShowThumbnail() {
        return mShowThumbnail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mShowThumbnail ? 1 : 0));
        // mAttach is null for cloud-stock and persist-info entries; writeParcelable records that,
        // and readParcelable restores null.
        dest.writeParcelable(mAttach, flags);
        if (mCid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(mCid);
        }
    }

    public static final Creator<MailAttacheEntryVirtual> CREATOR = new Creator<MailAttacheEntryVirtual>() {
        @Override
        public MailAttacheEntryVirtual createFromParcel(Parcel in) {
            return new MailAttacheEntryVirtual(in);
        }

        @Override
        public MailAttacheEntryVirtual[] newArray(int size) {
            return new MailAttacheEntryVirtual[size];
        }
    };
}
