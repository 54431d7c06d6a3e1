package ru.pelraro.ui.attachmentsgallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import ru.pelraro.logic.share.MailFileProvider;

/**
 * Builds the intent that hands a loaded attachment file to another app for viewing: the file goes
 * out as a content URI of the app's file provider, with read access granted, under the given MIME
 * type.
 */
public class AttachIntent {
    private final Context context;
    private final String mimeType;

    public AttachIntent(Context context, String mimeType) {
        this.context = context;
        this.mimeType = mimeType;
    }

    public Intent build(File file) {
        Uri uri = MailFileProvider.getUri(context, file);
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
