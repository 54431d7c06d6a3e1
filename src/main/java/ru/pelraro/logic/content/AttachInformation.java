/*
 * Describes one attachment: its URI, content type, name, sizes and upload type, whether it has a
 * thumbnail, and how to build a Uri through a visitor. AttachmentHelper derives file extensions
 * and cache paths from getFullName, getUri and hashCode, and sums getFileSizeInBytes for size
 * labels.
 */
package ru.pelraro.logic.content;

import android.net.Uri;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import ru.pelraro.ui.fragments.adapter.AttachableEntity;

public interface AttachInformation extends Serializable, AttachUriBuilder, AttachableEntity {

    String getUri();

    String getContentType();

    String getFullName();

    long getFileSizeInBytes();

    long getContentLength();

    /**
     * Reports whether the attachment is empty.
     */
    boolean isEmpty();

    void trimForSerialization();

    UploadType getUploadType();

    boolean isUnstableData();

    /**
     * Builds the Uri by passing it through the given visitor. It can throw
     * UnsupportedEncodingException while encoding.
     */
    Uri buildUri(AttachUriVisitor uriVisitor) throws UnsupportedEncodingException;

    boolean hasThumbnail();
}
