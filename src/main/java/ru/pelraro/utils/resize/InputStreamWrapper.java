package ru.pelraro.utils.resize;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Where an image to resize comes from, small enough to travel in an intent: the stream is opened
 * only by the screen that reads it.
 */
public abstract class InputStreamWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Opens a new stream over the image; the caller closes it. */
    public abstract InputStream openInputStream(Context context) throws IOException;

    /** The image's size in bytes. */
    public abstract long getSize(Context context);
}
