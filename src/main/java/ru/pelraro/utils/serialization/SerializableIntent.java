package ru.pelraro.utils.serialization;

import android.content.Intent;

import java.io.Serializable;
import java.net.URISyntaxException;

/**
 * An intent kept as its intent-scheme URI, so that it can be written with Java serialization
 * (worker input data); extras of kinds a URI cannot carry are lost.
 */
public class SerializableIntent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mUri;

    public SerializableIntent(Intent intent) {
        mUri = intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    public Intent toIntent() throws URISyntaxException {
        return Intent.parseUri(mUri, Intent.URI_INTENT_SCHEME);
    }
}
