/*
 * Image source given by a content uri string and a byte size fixed at construction. The stream
 * comes from the content resolver at each open, while getSize only returns the stored size.
 */
package ru.pelraro.utils.resize;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image behind a content uri, with the size its provider reported.
 */
public class UriInputStreamWrapper extends InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    private final String uri;
    private final long size;

    public UriInputStreamWrapper(String uri, long size) {
        this.uri = uri;
        this.size = size;
    }

    @Override
    public InputStream openInputStream(Context context) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uri));
        // The resolver may answer null, which becomes FileNotFoundException so callers meet a
        // single failure kind.
        if (stream == null) {
            throw new FileNotFoundException(uri);
        }
        return stream;
    }

    @Override
    public long getSize(Context context) {
        return size;
    }
}
