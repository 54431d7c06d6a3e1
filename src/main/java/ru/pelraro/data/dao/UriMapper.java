package ru.pelraro.data.dao;

import android.net.Uri;

/**
 * Gives the content type (MIME type) of a content uri, the key observers are registered by.
 */
public interface UriMapper {

    String getContentType(Uri uri);
}
