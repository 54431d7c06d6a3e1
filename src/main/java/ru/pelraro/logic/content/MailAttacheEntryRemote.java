/*
 * Attachment read only through the Android ContentResolver from its URI, which the three-argument
 * constructor sets equal to the file path. It has no content id and reports itself as non-local
 * with source kind REMOTE. It offers a thumbnail for image or video extensions, and parceling adds
 * nothing beyond the base fields.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import java.io.FileNotFoundException;
import java.io.InputStream;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.utils.FileUtils;

public class MailAttacheEntryRemote extends MailAttacheEntry {

    private static final long serialVersionUID = -4843507587919719715L;

    public MailAttacheEntryRemote(long size, String displayName, String filePath) {
        super(size, displayName, filePath);
    }

    public MailAttacheEntryRemote(AttachPersistInfo persistInfo) {
        super(persistInfo);
    }

    private MailAttacheEntryRemote(Parcel in) {
        super(in);
    }

    @Override
    public String getCid() {
        return null;
    }

    @Override
    public InputStream getInputStreamBlocking(Context context) {
        try {
            // Any URI the resolver cannot open gives null after the stack trace is printed, so
            // callers must check for null.
            return context.getContentResolver().openInputStream(Uri.parse(getUri()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.REMOTE;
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
        // Lowercasing once lets both MimetypeFactory checks match names such as "PHOTO.PNG".
        extension = extension.toLowerCase();
        return MimetypeFactory.isImage(extension)
                || MimetypeFactory.isVideo(extension);
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    public static final Creator<MailAttacheEntryRemote> CREATOR = new Creator<MailAttacheEntryRemote>() {
        @Override
        public MailAttacheEntryRemote createFromParcel(Parcel in) {
            return new MailAttacheEntryRemote(in);
        }

        @Override
        public MailAttacheEntryRemote[] newArray(int size) {
            return new MailAttacheEntryRemote[size];
        }
    };
}
