/*
 * Wraps the application ContentResolver so callers reach DiskCacheContentProvider's rows two ways:
 * as the whole table at contentUri, or as one row at contentUri with the key appended as a path
 * segment. Each method forwards its arguments unchanged and returns the resolver's result. That
 * result is a cursor or null, the inserted row's Uri or null, or a count of rows changed.
 */
package ru.pelraro.imageloader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import ru.pelraro.imageloader.database.DiskCacheContentProvider;

/**
 * Reads and writes the image_parameters rows of DiskCacheContentProvider, each row addressed by
 * its image key.
 */
public class ImageParametersProvider {

    private final ContentResolver contentResolver;

    public ImageParametersProvider(Context context) {
        // Taking the application context means this object keeps no reference to the passed
        // context, which may be an activity.
        this.contentResolver = context.getApplicationContext().getContentResolver();
    }

    private static Uri itemUri(String key) {
        // appendPath encodes the key, so a key with reserved characters stays one segment. For
        // example, the key a/b becomes a%2Fb rather than two path levels.
        return DiskCacheContentProvider.contentUri.buildUpon().appendPath(key).build();
    }

    @Nullable
    public Cursor queryByKey(String key, String[] projection, @Nullable String selection,
                             @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return contentResolver.query(itemUri(key), projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    public Cursor query(String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        return contentResolver.query(DiskCacheContentProvider.contentUri, projection, selection, selectionArgs, sortOrder);
    }

    public int updateByKey(String key, ContentValues values) {
        return contentResolver.update(itemUri(key), values, null, null);
    }

    @Nullable
    public Uri insertValues(ContentValues values) {
        return contentResolver.insert(DiskCacheContentProvider.contentUri, values);
    }

    public int delete(@Nullable String selection, @Nullable String[] selectionArgs) {
        return contentResolver.delete(DiskCacheContentProvider.contentUri, selection, selectionArgs);
    }

    /**
     * Both the key in the URI and the selection reach the provider. How the two combine is decided
     * there.
     */
    public int deleteById(String key, @Nullable String selection, @Nullable String[] selectionArgs) {
        return contentResolver.delete(itemUri(key), selection, selectionArgs);
    }
}
