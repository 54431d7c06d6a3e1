/*
 * Stores one mail attachment as a row of the mails_attachments table through ORMLite and passes it
 * between components as a Parcel. The row links to its MailMessageContent by a foreign key, and
 * the part id, account and message together form a unique combination. Identity for equals and
 * hashCode comes from getUri, which prefers the download link and otherwise joins account and part
 * id. Parceling writes the fields in a fixed order that the private Parcel constructor reads back.
 * It can carry the parent message, and on reading it adds this attach back to that message's
 * attach list.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.my.mail.R;

import java.io.UnsupportedEncodingException;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.logic.content.AttachUriBuilder;
import ru.pelraro.logic.content.PrefetchableAttach;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.FacebookAge;
import ru.pelraro.utils.FileUtils;

@DatabaseTable(tableName = Attach.TABLE_NAME)
public class Attach implements BaseColumns, RawId<Integer>, Identifier<String>, AttachInformation, PrefetchableAttach, Parcelable, Copyable<Attach>, AttachStatus {

    private static final long serialVersionUID = -8257340104825525754L;

    public static final String MESSAGE_ID_INDEX = "attach_message_id_index";
    public static final String TABLE_NAME = "mails_attachments";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_ATTACH_CONTENT_TYPE = "content_type";
    public static final String COL_NAME_MESSAGE_ID = "mMessageContent_id";
    public static final String COL_NAME_ATTACH_NAME = "name";
    public static final String COL_NAME_ORIGINAL_BODY_LEN = "original_body_len";
    public static final String COL_NAME_SHOW_THUMBNAIL = "show_thumbnail";
    public static final String COL_NAME_DISPOSITION = "disposition";
    public static final String COL_NAME_CID = "cid";
    public static final String COL_NAME_THUMBNAIL_HTML = "thumbnail_html";
    public static final String COL_DOWNLOAD_LINK = "download_link";
    public static final String PREF_ATTACH_PREVIEW = "attach_preview";

    /**
     * Row key filled in by ORMLite on insert and stored in the column named id, while the
     * BaseColumns _ID column holds the part id instead.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    int _id;

    /**
     * Mail part id, kept as text in the _ID column; together with the account and message columns
     * it must be unique, so one part appears once per account and message.
     */
    @DatabaseField(columnName = _ID, dataType = DataType.STRING, uniqueCombo = true)
    private String mPartId;

    /**
     * Has no DatabaseField annotation, so it is not stored in the table; it travels only through
     * copy and the Parcel.
     */
    private String mFileId;

    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String accountName;

    @DatabaseField(columnName = COL_NAME_ATTACH_NAME)
    private String mAttachName;

    @DatabaseField(columnName = COL_NAME_ATTACH_CONTENT_TYPE)
    private String mAttachContentType;

    @DatabaseField(columnName = COL_DOWNLOAD_LINK)
    private String mDownloadLink;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    @DatabaseField(columnName = COL_NAME_SHOW_THUMBNAIL)
    private boolean mShowThumbnails;

    /**
     * Size reported for the body; getFileSizeInBytes, isEmpty and the formatted size all read this
     * value, not the content length below.
     */
    @DatabaseField(columnName = COL_NAME_ORIGINAL_BODY_LEN)
    private long mAttachBodyLength;

    @DatabaseField(columnName = "content_length")
    private long mAttachContentLength;

    /**
     * Counters raised only by incrementDownloaded and incrementRequested; they are stored, copied
     * and parceled like the other fields.
     */
    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    /**
     * Foreign key to the owning message; ORMLite stores only its id in this column.
     * trimForSerialization clears it, and getMailId then has nothing to read.
     */
    @DatabaseField(foreign = true, columnName = COL_NAME_MESSAGE_ID, indexName = MESSAGE_ID_INDEX, uniqueCombo = true)
    private MailMessageContent mMessageContent;

    /**
     * Stored by enum name in the database but by ordinal in the Parcel, so reordering the
     * constants changes how existing parcels are read.
     */
    @DatabaseField(columnName = COL_NAME_DISPOSITION, dataType = DataType.ENUM_STRING)
    @NotNull
    private Disposition mDisposition;

    @DatabaseField(columnName = COL_NAME_CID)
    @NotNull
    private String mCid;

    /**
     * Not stored; decides whether writeToParcel also writes the parent message. Defaults to true.
     */
    private boolean mParcelParent = true;

    @DatabaseField(columnName = COL_NAME_THUMBNAIL_HTML)
    private String mThumbnailHtml;

    /**
     * Used by ORMLite and copy; sets the non-null defaults, an empty cid and ATTACHMENT
     * disposition.
     */
    public Attach() {
        mCid = "";
        mDisposition = Disposition.ATTACHMENT;
    }

    /**
     * Builds an inline part referenced by content id. It calls super() rather than this(), so the
     * no-arg defaults are not applied and the non-null cid and disposition are set here directly.
     */
    public Attach(String partId, @NonNull String cid) {
        super();
        this.mCid = cid;
        this.mDisposition = Disposition.INLINE;
        this.mPartId = partId;
    }

    /**
     * Splits an id at its last colon into id and tnef_id query parameters: "1.2:3" gives id=1.2
     * and tnef_id=3, "a:b:c" gives id=a:b and tnef_id=c, and an id with no colon is passed whole
     * as id. The id must not be null.
     */
    private static Uri.Builder addId(Uri.Builder builder, String id) {
        if (id.contains(":")) {
            int indexOfDelim = id.lastIndexOf(":");
            builder.appendQueryParameter("id", id.substring(0, indexOfDelim));
            builder.appendQueryParameter("tnef_id", id.substring(indexOfDelim + 1));
        } else {
            builder.appendQueryParameter("id", id);
        }
        return builder;
    }

    /**
     * Sums getFileSizeInBytes over the collection; an empty collection gives 0.
     */
    public static long calcTotalAttachesSize(Collection<AttachInformation> attaches) {
        long result = 0;
        for (AttachInformation attachInformation : attaches) {
            result += attachInformation.getFileSizeInBytes();
        }
        return result;
    }

    public static String getFormattedSize(long size, Context context) {
        return FileUtils.formatFileSize(context, size);
    }

    /**
     * Takes scheme and host from the attach_preview preference, with resource defaults.
     * Uri.Builder keeps path and query apart, so the query added by addId first still follows the
     * paths. The ps parameter is the larger side: 320 by 200 gives ps=320.
     */
    public static String getThumbnailUrl(Context context, String contentId, int width, int height) {
        final PreferenceHostProvider hostProvider = new PreferenceHostProvider(context, PREF_ATTACH_PREVIEW,
                R.string.attach_preview_default_scheme, R.string.attach_preview_default_host);
        Uri.Builder builder = hostProvider.getUrlBuilder();
        return addId(builder, contentId)
                .appendPath("cgi-bin")
                .appendPath("readmsg")
                .appendEncodedPath("thumbnail.jpg")
                .appendQueryParameter("mode", "attachment")
                .appendQueryParameter("channel", "")
                .appendQueryParameter("preview", String.valueOf(1))
                .appendQueryParameter("full", String.valueOf(1))
                .appendQueryParameter("ps", String.valueOf(Math.max(width, height)))
                .appendQueryParameter("exif", String.valueOf(1))
                .appendQueryParameter("device_year", String.valueOf(FacebookAge.getDeviceYear()))
                .build().toString();
    }

    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor visitor) throws UnsupportedEncodingException {
        return visitor.visitAttach(this);
    }

    @Override
    public Attach copy() {
        Attach copy = new Attach();
        copy._id = _id;
        copy.mAttachName = mAttachName;
        copy.mAttachBodyLength = mAttachBodyLength;
        copy.mAttachContentType = mAttachContentType;
        copy.mAttachContentLength = mAttachContentLength;
        copy.mShowThumbnails = mShowThumbnails;
        copy.mPartId = mPartId;
        copy.accountName = accountName;
        copy.mFileId = mFileId;
        copy.mTimesDownloaded = mTimesDownloaded;
        copy.mTimesRequested = mTimesRequested;
        copy.mDownloadLink = mDownloadLink;
        copy.mPrefetchPath = mPrefetchPath;
        copy.mThumbnailHtml = mThumbnailHtml;
        copy.mDisposition = mDisposition;
        copy.mCid = mCid;
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Attach attach = (Attach) o;
        return getUri().equals(attach.getUri());
    }

    public String getAccountName() {
        return accountName;
    }

    long getAttachBodyLength() {
        return mAttachBodyLength;
    }

    String getAttachContentType() {
        return mAttachContentType;
    }

    String getAttachName() {
        return mAttachName;
    }

    @NotNull
    public String getCid() {
        return mCid;
    }

    @Override
    public long getContentLength() {
        return mAttachContentLength;
    }

    @Override
    public String getContentType() {
        return mAttachContentType;
    }

    @NotNull
    public Disposition getDisposition() {
        return mDisposition;
    }

    public String getDownloadLink() {
        return mDownloadLink;
    }

    public String getFileId() {
        return mFileId;
    }

    @Override
    public long getFileSizeInBytes() {
        return mAttachBodyLength;
    }

    public String getFormattedSize(Context context) {
        return getFormattedSize(getFileSizeInBytes(), context);
    }

    @Override
    public String getFullName() {
        return mAttachName;
    }

    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    @Override
    public String getId() {
        return mPartId;
    }

    @Override
    public String getIdColumn() {
        return "id";
    }

    /**
     * Requires the message content to be set; it is null after trimForSerialization or when a
     * parcel was written without its parent.
     */
    public String getMailId() {
        return mMessageContent.getId();
    }

    MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public String getPartId() {
        return mPartId;
    }

    public String getPrefetchPath() {
        return mPrefetchPath;
    }

    @Nullable
    public String getThumbnailHtml() {
        return mThumbnailHtml;
    }

    public String getThumbnailUrl(Context context, int w, int h) {
        return getThumbnailUrl(context, mPartId, w, h);
    }

    @Override
    public int getTimesDownloaded() {
        return mTimesDownloaded;
    }

    @Override
    public int getTimesRequested() {
        return mTimesRequested;
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.DEFAULT;
    }

    @Override
    public String getUri() {
        return mDownloadLink == null ? accountName + mPartId : mDownloadLink;
    }

    @Override
    public boolean hasThumbnail() {
        return needShowThumbnail();
    }

    @Override
    public int hashCode() {
        return getUri().hashCode();
    }

    public void incrementDownloaded() {
        mTimesDownloaded++;
    }

    public void incrementRequested() {
        mTimesRequested++;
    }

    @Override
    public boolean isEmpty() {
        return getFileSizeInBytes() == 0;
    }

    public boolean isParcelParent() {
        return mParcelParent;
    }

    boolean isShowThumbnails() {
        return mShowThumbnails;
    }

    @Override
    public boolean isUnstableData() {
        return true;
    }

    public boolean needShowThumbnail() {
        return mShowThumbnails;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAttachBodyLength(long attachBodyLength) {
        this.mAttachBodyLength = attachBodyLength;
    }

    public void setAttachContentLength(long attachContentLength) {
        this.mAttachContentLength = attachContentLength;
    }

    public void setAttachContentType(String attachContentType) {
        this.mAttachContentType = attachContentType;
    }

    public void setAttachName(String attachName) {
        this.mAttachName = attachName;
    }

    public void setCid(@NotNull String cid) {
        mCid = cid;
    }

    public void setDisposition(@NotNull Disposition disposition) {
        this.mDisposition = disposition;
    }

    public void setDownloadLink(String downloadLink) {
        this.mDownloadLink = downloadLink;
    }

    public void setFileId(String fileId) {
        this.mFileId = fileId;
    }

    @Override
    public void setGeneratedId(Integer id) {
        setRowId(id);
    }

    @Override
    public void setId(String id) {
        this.mPartId = id;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }

    public void setParcelParent(boolean mParcelParent) {
        this.mParcelParent = mParcelParent;
    }

    public void setPartId(String partId) {
        this.mPartId = partId;
    }

    public void setPrefetchPath(String prefetchPath) {
        this.mPrefetchPath = prefetchPath;
    }

    public void setRowId(int _id) {
        this._id = _id;
    }

    public void setShowThumbnails(boolean showThumbnails) {
        this.mShowThumbnails = showThumbnails;
    }

    public void setThumbnailHtml(@Nullable String thumbnailHtml) {
        mThumbnailHtml = thumbnailHtml;
    }

    @Override
    public void trimForSerialization() {
        mMessageContent = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(mPartId);
        dest.writeString(mFileId);
        dest.writeString(accountName);
        dest.writeString(mAttachName);
        dest.writeString(mAttachContentType);
        dest.writeString(mDownloadLink);
        dest.writeString(mPrefetchPath);
        dest.writeByte(mShowThumbnails ? (byte) 1 : (byte) 0);
        dest.writeLong(mAttachBodyLength);
        dest.writeLong(mAttachContentLength);
        dest.writeInt(mDisposition.ordinal());
        dest.writeString(mCid);
        // The flag is written before the parent so the reader knows whether a parent follows.
        dest.writeByte(mParcelParent ? (byte) 1 : (byte) 0);
        dest.writeInt(mTimesDownloaded);
        dest.writeInt(mTimesRequested);
        // The parent first receives this attach through setSkipAttachParcel and is then written; a
        // null parent is still written, as a null parcelable.
        if (mParcelParent) {
            if (mMessageContent != null) {
                mMessageContent.setSkipAttachParcel(this);
            }
            dest.writeParcelable(mMessageContent, 0);
        }
        // Written last, after the optional parent, and read back at the same position.
        dest.writeString(mThumbnailHtml);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; an ordinal outside the enum range
     * throws.
     */
    private Attach(Parcel in) {
        _id = in.readInt();
        mPartId = in.readString();
        mFileId = in.readString();
        accountName = in.readString();
        mAttachName = in.readString();
        mAttachContentType = in.readString();
        mDownloadLink = in.readString();
        mPrefetchPath = in.readString();
        mShowThumbnails = (0 != in.readByte());
        mAttachBodyLength = in.readLong();
        mAttachContentLength = in.readLong();
        mDisposition = Disposition.values()[in.readInt()];
        mCid = in.readString();
        mParcelParent = in.readByte() != 0;
        mTimesDownloaded = in.readInt();
        mTimesRequested = in.readInt();
        // When a parent was parceled, this attach is added back into that message's attach list so
        // both sides point at each other again.
        if (mParcelParent) {
            mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
            if (mMessageContent != null) {
                //noinspection ConstantConditions
                mMessageContent.getAttachList().add(this);
            }
        }
        mThumbnailHtml = in.readString();
    }

    /**
     * Required by Parcelable; builds each instance through the private Parcel constructor.
     */
    public static final Creator<Attach> CREATOR = new Creator<Attach>() {
        @Override
        public Attach createFromParcel(Parcel in) {
            return new Attach(in);
        }

        @Override
        public Attach[] newArray(int size) {
            return new Attach[size];
        }
    };

    /**
     * Marks a part as a regular attachment or as an inline part referenced by cid.
     */
    public enum Disposition {
        ATTACHMENT,
        INLINE
    }
}
