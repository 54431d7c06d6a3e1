/*
 * Stores one cloud-hosted attachment of a message in the mails_cloud_attachments table through
 * ORMLite and passes it between components as a Parcel. The static part of the download link
 * serves as its identity: getUri returns it, and equals and hashCode compare only that value,
 * treating null as a value. getReferer turns the same link into a URL under the cloud_referer
 * host. Parceling writes fields in a fixed order and includes the parent message only when
 * mParcelParent is set. On reading, this attach is added back to the message's cloud attachment
 * list.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.my.mail.R;

import java.io.UnsupportedEncodingException;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.logic.content.AttachUriBuilder;
import ru.pelraro.logic.content.PrefetchableAttach;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.FacebookAge;
import ru.pelraro.util.connection_class.ConnectionClassManagerWrapper;

@DatabaseTable(tableName = AttachCloud.TABLE_NAME)
public class AttachCloud implements Identifier<String>, BaseColumns, RawId<Integer>, AttachInformation, PrefetchableAttach, Parcelable, Copyable<AttachCloud>, AttachStatus {

    public static final String MESSAGE_CONTENT_INDEX = "attach_cloud_message_content_index";
    public static final String TABLE_NAME = "mails_cloud_attachments";
    private static final long serialVersionUID = 1519536435733540367L;
    public static final String COL_NAME_MESSAGE_CONTENT = "messageContent";
    public static final String COL_NAME_FILE_NAME = "file_name";
    public static final String COL_NAME_EXACT_SIZE = "size";
    public static final String COL_NAME_CONTENT_TYPE = "content_type";
    public static final String COL_NAME_DOWNLOAD_LINK = "download_link";

    /**
     * Row key generated by ORMLite in the BaseColumns _ID column, which getIdColumn reports. It is
     * boxed so it can be null before insert, and writeValue parcels it with that null intact.
     */
    @DatabaseField(generatedId = true, columnName = _ID)
    private Integer mId;

    /**
     * Stored in the column named id, unlike the generated key above.
     */
    @DatabaseField(columnName = "id")
    private String mFileId;

    @DatabaseField(columnName = COL_NAME_FILE_NAME)
    private String mName;

    @DatabaseField(columnName = COL_NAME_CONTENT_TYPE)
    private String mContentType;

    /**
     * Boxed size; getContentLength and getFileSizeInBytes unbox it, so it must be set before
     * either is called.
     */
    @DatabaseField(columnName = COL_NAME_EXACT_SIZE)
    private Long mSize;

    /**
     * Relative part of the download link; getUri uses it as identity and getReferer appends it as
     * an encoded path.
     */
    @DatabaseField(columnName = COL_NAME_DOWNLOAD_LINK)
    private String mStaticPartDownloadLink;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    /**
     * Transient and not annotated, so it is not stored, parceled or copied; it lives only on the
     * current instance.
     */
    private transient String mDispatcherUrl;

    public AttachCloud() {
    }

    /**
     * Builds an unsaved attach whose generated id and file id stay null until ORMLite or setId
     * fill them.
     */
    public AttachCloud(String fileName,
                       String contentType, long size,
                       String staticPartDownloadLink,
                       MailMessageContent mailMessageContent) {
        mName = fileName;
        mContentType = contentType;
        mSize = size;
        mStaticPartDownloadLink = staticPartDownloadLink;
        mMessageContent = mailMessageContent;
    }

    @NonNull
    private static PreferenceHostProvider getHostProvider(Context context) {
        return new PreferenceHostProvider(context, "cloud_referer",
                R.string.cloud_referer_default_scheme, R.string.cloud_referer_default_host);
    }

    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor visitor) throws UnsupportedEncodingException {
        return visitor.visitAttachCloud(this);
    }

    @Override
    public AttachCloud copy() {
        AttachCloud cloudAttach = new AttachCloud();
        cloudAttach.mId = mId;
        cloudAttach.mFileId = mFileId;
        cloudAttach.mName = mName;
        cloudAttach.mContentType = mContentType;
        cloudAttach.mSize = mSize;
        cloudAttach.mStaticPartDownloadLink = mStaticPartDownloadLink;
        cloudAttach.mPrefetchPath = mPrefetchPath;
        cloudAttach.mTimesDownloaded = mTimesDownloaded;
        cloudAttach.mTimesRequested = mTimesRequested;
        return cloudAttach;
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

        if (!(o instanceof AttachCloud)) {
            return false;
        }

        AttachCloud cloudAttach = (AttachCloud) o;

        if (getUri() != null ? !getUri().equals(cloudAttach.getUri()) : cloudAttach.getUri() != null) {
            return false;
        }

        return true;
    }

    @Override
    public long getContentLength() {
        return mSize;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    public String getDispatcherUrl() {
        return mDispatcherUrl;
    }

    public String getDownloadLink() {
        return mStaticPartDownloadLink;
    }

    @Override
    public long getFileSizeInBytes() {
        return mSize;
    }

    @Override
    public String getFullName() {
        return mName;
    }

    @Override
    public Integer getGeneratedId() {
        return mId;
    }

    @Override
    public String getId() {
        return mFileId;
    }

    @Override
    public String getIdColumn() {
        return _ID;
    }

    /**
     * Foreign key to the owning message, indexed but not part of any unique combination;
     * trimForSerialization clears it.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGE_CONTENT, foreign = true, indexName = MESSAGE_CONTENT_INDEX)
    private MailMessageContent mMessageContent;

    /**
     * Requires the message content to be set; it is null after trimForSerialization or when a
     * parcel was written without its parent.
     */
    public String getMailId() {
        return mMessageContent.getId();
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public String getPrefetchPath() {
        return mPrefetchPath;
    }

    public String getReferer(Context context) {
        // Result is the provider's base URL, then a path segment public, then the link appended as
        // an already-encoded path, with device_year and the connection class enum name as query
        // parameters. Uri.Builder places the path before the query whatever the call order.
        final PreferenceHostProvider hostProvider = getHostProvider(context);
        Uri.Builder builder = hostProvider.getUrlBuilder();
        return builder.appendPath("public")
            .appendQueryParameter("device_year", String.valueOf(FacebookAge.getDeviceYear()))
            .appendQueryParameter("connection_class", ConnectionClassManagerWrapper.getConnectionClass().name())
            .appendEncodedPath(getStaticPartDownloadLink()).toString();
    }

    public Long getSize() {
        return mSize;
    }

    public String getStaticPartDownloadLink() {
        return mStaticPartDownloadLink;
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
        return mStaticPartDownloadLink;
    }

    @Override
    public boolean hasThumbnail() {
        return false;
    }

    @Override
    public int hashCode() {
        return getUri() != null ? getUri().hashCode() : 0;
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

    @Override
    public boolean isUnstableData() {
        return false;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setDispatcherUrl(String dispatcherUrl) {
        mDispatcherUrl = dispatcherUrl;
    }

    public void setDownloadLink(String link) {
        mStaticPartDownloadLink = link;
    }

    @Override
    public void setGeneratedId(Integer id) {
        mId = id;
    }

    @Override
    public void setId(String id) {
        mFileId = id;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Not stored; decides whether writeToParcel also writes the parent message. Defaults to true.
     */
    private boolean mParcelParent = true;

    public void setParcelParent(boolean parcelableParent) {
        mParcelParent = parcelableParent;
    }

    public void setPrefetchPath(String path) {
        mPrefetchPath = path;
    }

    public void setSize(long size) {
        mSize = size;
    }

    @Override
    public void trimForSerialization() {
        mMessageContent = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mId);
        dest.writeString(mFileId);
        dest.writeString(mName);
        dest.writeString(mContentType);
        dest.writeValue(mSize);
        dest.writeString(mStaticPartDownloadLink);
        dest.writeString(mPrefetchPath);
        dest.writeByte(mParcelParent ? (byte) 1 : (byte) 0);
        dest.writeInt(mTimesDownloaded);
        dest.writeInt(mTimesRequested);
        // The parent first receives this attach through setSkipAttachParcel and is then written,
        // null or not.
        if (mParcelParent) {
            if (mMessageContent != null) {
                mMessageContent.setSkipAttachParcel(this);
            }
            dest.writeParcelable(mMessageContent, 0);
        }
    }

    /**
     * Reads in the order writeToParcel wrote; the dispatcher URL is not parceled and stays null.
     */
    AttachCloud(Parcel in) {
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mFileId = in.readString();
        mName = in.readString();
        mContentType = in.readString();
        mSize = (Long) in.readValue(Long.class.getClassLoader());
        mStaticPartDownloadLink = in.readString();
        mPrefetchPath = in.readString();
        mParcelParent = in.readByte() != 0;
        mTimesDownloaded = in.readInt();
        mTimesRequested = in.readInt();
        // Adds this attach back to the parent's cloud attachment list so both sides point at each
        // other again.
        if (mParcelParent) {
            mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
            if (mMessageContent != null) {
                //noinspection ConstantConditions
                mMessageContent.getAttachmentsCloud().add(this);
            }
        }
    }

    /**
     * Required by Parcelable; builds each instance through the Parcel constructor.
     */
    public static final Creator<AttachCloud> CREATOR = new Creator<AttachCloud>() {
        @Override
        public AttachCloud createFromParcel(Parcel in) {
            return new AttachCloud(in);
        }

        @Override
        public AttachCloud[] newArray(int size) {
            return new AttachCloud[size];
        }
    };
}
