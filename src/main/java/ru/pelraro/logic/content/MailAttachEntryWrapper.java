package ru.pelraro.logic.content;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * An attachment to be sent scaled down: the wrapped entry with the scale factor and the size its
 * file has once scaled. Everything about the file itself (its stream, kind, cid, thumbnail) is the
 * wrapped entry's.
 */
public class MailAttachEntryWrapper extends MailAttacheEntry {

    private static final long serialVersionUID = 1L;

    private final MailAttacheEntry mWrappedEntry;

    public MailAttachEntryWrapper(MailAttacheEntry entry, int scaleFactor, long scaledSize) {
        super(entry.getSize(), entry.getDisplayName(), entry.getFilePath(), entry.getUri(), scaledSize, scaleFactor);
        mWrappedEntry = entry;
        setId(entry.getId());
        setPartId(entry.getPartId());
        setFileId(entry.getFileId());
        setUploadType(entry.getUploadType());
    }

    public MailAttacheEntry getWrappedEntry() {
        return mWrappedEntry;
    }

    @Override
    public String getCid() {
        return mWrappedEntry.getCid();
    }

    @Override
    public InputStream getInputStreamBlocking(Context context) throws IOException {
        return mWrappedEntry.getInputStreamBlocking(context);
    }

    @Override
    public SourceType getSourceType() {
        return mWrappedEntry.getSourceType();
    }

    @Override
    public String getType() {
        return mWrappedEntry.getType();
    }

    @Override
    public boolean hasThumbnail() {
        return mWrappedEntry.hasThumbnail();
    }

    @Override
    public boolean isLocal() {
        return mWrappedEntry.isLocal();
    }
}
