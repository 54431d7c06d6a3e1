/*
 * Attachment backed by a file or content URI on the device. getInputStreamBlocking sends content
 * URIs through the ContentResolver and everything else through a java.io file, and it refuses
 * paths that the DirectoryRepository marks restricted. Failures print a stack trace and return
 * null instead of throwing. The content id travels through the constructors, AttachPersistInfo and
 * the Parcel, where it comes after the base fields.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UriUtils;

public class MailAttacheEntryLocalFile extends MailAttacheEntry {

    private static final long serialVersionUID = 1041914181381369740L;
    private final String mCid;

    /**
     * The Uri's string form becomes both the file path and the URI. This constructor sets no
     * content id.
     */
    public MailAttacheEntryLocalFile(long size, String displayName, Uri filePath) {
        super(size, displayName, filePath.toString());
        mCid = null;
    }

    public MailAttacheEntryLocalFile(long size, String displayName, String filePath, String uri, String cid) {
        super(size, displayName, filePath, uri);
        this.mCid = cid;
    }

    protected MailAttacheEntryLocalFile(Parcel in) {
        super(in);
        // Mirrors writeToParcel: an int flag followed by the string only when the flag is
        // positive.
        mCid = in.readInt() > 0 ? in.readString() : null;
    }

    public MailAttacheEntryLocalFile(AttachPersistInfo attachPersistInfo) {
        super(attachPersistInfo);
        mCid = attachPersistInfo.getCid();
    }

    /**
     * Returns null, after printing the trace, when the provider cannot open the URI.
     */
    private InputStream openContentStream(Context context, Uri uri) {
        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return stream;
    }

    @Override
    public String getCid() {
        return mCid;
    }

    @Override
    public InputStream getInputStreamBlocking(Context context) {
        // The source is chosen from getUri, not getFilePath. For the Uri and AttachPersistInfo
        // constructors these two can differ.
        Uri uri = Uri.parse(getUri());
        if (UriUtils.isContentUri(uri)) {
            return openContentStream(context, uri);
        }
        return getInputStreamBlocking(context, getUri());
    }

    protected InputStream getInputStreamBlocking(Context context, String uriString) {
        FileInputStream fileInputStream = null;
        try {
            // File(URI) needs an absolute URI with the file scheme. Any other form raises
            // IllegalArgumentException, which is not caught here.
            File file = new File(new URI(uriString));
            DirectoryRepository locate = Locator.from(context).locate(DirectoryRepository.class);
            // The restriction check runs before anything is opened. A restricted path returns
            // null, the same result a missing file gives.
            if (locate.isRestrictedPath(file.getPath())) {
                return null;
            }
            fileInputStream = new FileInputStream(file);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return fileInputStream;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.LOCAL;
    }

    @Override
    public String getType() {
        return TYPE_ATTACH;
    }

    @Override
    public boolean hasThumbnail() {
        String extension = FileUtils.getExtension(getFullName());
        if (extension == null) {
            return false;
        }
        // The extension is lowercased before both MimetypeFactory lookups, so "CLIP.MP4" and
        // "clip.mp4" give the same answer. A name with no extension has no thumbnail.
        return  MimetypeFactory.isImage(extension.toLowerCase())
                || MimetypeFactory.isVideo(extension.toLowerCase());
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Uses an int flag here, while the virtual entry uses a byte. The constructor reads it
        // with readInt.
        if (mCid == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(mCid);
        }
    }

    public static final Creator<MailAttacheEntryLocalFile> CREATOR = new Creator<MailAttacheEntryLocalFile>() {
        @Override
        public MailAttacheEntryLocalFile createFromParcel(Parcel in) {
            return new MailAttacheEntryLocalFile(in);
        }

        @Override
        public MailAttacheEntryLocalFile[] newArray(int size) {
            return new MailAttacheEntryLocalFile[size];
        }
    };
}
