/*
 * Adapts the shared attachment entry to a cloud-picked file: it reports a cloud source and the
 * attach type, is never local, opens its content through the URI held by the base entry, and is
 * rebuilt from a Parcel through CREATOR.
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

/**
 * A file picked from the user's cloud storage: it is read through the content resolver from the
 * cloud app's URI and never carries a cid.
 */
public class MailAttachEntryCloud extends MailAttacheEntry {

    private static final long serialVersionUID = 1L;

    public MailAttachEntryCloud(AttachPersistInfo persistInfo) {
        super(persistInfo);
    }

    /**
     * Reached only through CREATOR, so reading the parcel stays with the base class.
     */
    private MailAttachEntryCloud(Parcel in) {
        super(in);
    }

    @Override
    public String getCid() {
        return null;
    }

    /**
     * Returns null when the cloud app reports the file as not found.
     */
    @Override
    public InputStream getInputStreamBlocking(Context context) {
        try {
            // The caller owns the returned stream and must close it.
            return context.getContentResolver().openInputStream(Uri.parse(getUri()));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.CLOUD;
    }

    @Override
    public String getType() {
        return TYPE_ATTACH;
    }

    @Override
    public boolean hasThumbnail() {
        // The answer rests on the file extension alone; a name without one gets no thumbnail.
        String extension = FileUtils.getExtension(getFullName());
        if (extension == null) {
            return false;
        }
        // Lowered so that an upper-case extension such as JPG matches the image and video checks.
        extension = extension.toLowerCase();
        return MimetypeFactory.isImage(extension) || MimetypeFactory.isVideo(extension);
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    /**
     * Android's Parcelable contract requires this static field to be named CREATOR.
     */
    public static final Creator<MailAttachEntryCloud> CREATOR = new Creator<MailAttachEntryCloud>() {
        @Override
        public MailAttachEntryCloud createFromParcel(Parcel in) {
            return new MailAttachEntryCloud(in);
        }

        @Override
        public MailAttachEntryCloud[] newArray(int size) {
            return new MailAttachEntryCloud[size];
        }
    };
}
