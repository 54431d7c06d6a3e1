package ru.pelraro.logic.content;

import android.content.Context;
import android.os.Parcel;

import java.io.InputStream;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.utils.FileUtils;

/**
 * A file found in the user's cloud from the letter editor: it stays in the cloud, known by its
 * path there and its web link (the entry's URI), and goes with the letter as a link, so it has no
 * stream on the device and no cid.
 */
public class MailAttachEntryMiniCloud extends MailAttacheEntry {

    private static final long serialVersionUID = 1L;

    public MailAttachEntryMiniCloud(long size, String displayName, String cloudPath, String webLink) {
        super(size, displayName, cloudPath, webLink);
    }

    public MailAttachEntryMiniCloud(AttachPersistInfo persistInfo) {
        super(persistInfo);
    }

    private MailAttachEntryMiniCloud(Parcel in) {
        super(in);
    }

    @Override
    public String getCid() {
        return null;
    }

    @Override
    public InputStream getInputStreamBlocking(Context context) {
        return null;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.MINICLOUD;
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
        extension = extension.toLowerCase();
        return MimetypeFactory.isImage(extension) || MimetypeFactory.isVideo(extension);
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    public static final Creator<MailAttachEntryMiniCloud> CREATOR = new Creator<MailAttachEntryMiniCloud>() {
        @Override
        public MailAttachEntryMiniCloud createFromParcel(Parcel in) {
            return new MailAttachEntryMiniCloud(in);
        }

        @Override
        public MailAttachEntryMiniCloud[] newArray(int size) {
            return new MailAttachEntryMiniCloud[size];
        }
    };
}
