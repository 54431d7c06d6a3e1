/*
 * Saves ImageParameters as rows in the provider found through Locator and rebuilds them from
 * cursors. Each row is keyed by the parameters' key in the _ID column. updateOrInsert first checks
 * whether a row with that key exists, then updates it or inserts a new one. fromCursor runs the
 * other way, mapping the named columns back onto a new object.
 */
package ru.pelraro.imageloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "ImageParametersTable", logLevel = Level.D)
public class ImageParametersTable {

    private static final Log log = Log.getLog(ImageParametersTable.class);

    private static ContentValues toContentValues(ImageParameters ref) {
        ContentValues contentValues = new ContentValues();
        // The key becomes the row id, so a later call for the same account, URL and size finds and
        // updates this row.
        contentValues.put(BaseColumns._ID, ref.getKey());
        contentValues.put("account", ref.getAccount());
        contentValues.put("avatar_name", ref.getAvatarName());
        contentValues.put("avatar_email", ref.getAvatarEmail());
        contentValues.put("size", ref.getSize());
        contentValues.put("_data", ref.getFilePath());
        // With no expiry set, expired_date is left out of the values and the column is not
        // written.
        if (ref.getExpiredDate() != null) {
            contentValues.put("expired_date", ref.getExpiredDate().getTime());
        }
        contentValues.put("etag", ref.getEtag());
        contentValues.put("max_age", ref.getMaxAge());
        // Stored as the enum's name; fromCursor reads it back with valueOf.
        contentValues.put("cache_type", ref.getDiskCacheType().toString());
        contentValues.put("url", ref.getUrl());
        return contentValues;
    }

    public static ImageParametersProvider getProvider(Context context) {
        return Locator.from(context).locate(ImageParametersProvider.class);
    }

    /**
     * Queries only the _ID column, since just the row count matters. A null context counts as no
     * row. The cursor is closed in all cases.
     */
    private static boolean exists(ImageParameters ref, @Nullable Context context) {
        if (context == null) {
            return false;
        }

        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = getProvider(context).queryByKey(ref.getKey(), new String[]{BaseColumns._ID}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    public static ImageParameters fromCursor(Cursor cursor) {
        String avatarEmail = cursor.getString(cursor.getColumnIndex("avatar_email"));
        String avatarName = cursor.getString(cursor.getColumnIndex("avatar_name"));
        int size = cursor.getInt(cursor.getColumnIndex("size"));
        String account = cursor.getString(cursor.getColumnIndex("account"));
        String etag = cursor.getString(cursor.getColumnIndex("etag"));
        long maxAge = cursor.getLong(cursor.getColumnIndex("max_age"));
        String cacheType = cursor.getString(cursor.getColumnIndex("cache_type"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        // Uses the avatar constructor, so the object comes back stale, and its key is computed
        // again from account, URL and size rather than read from _ID.
        ImageParameters ref = new ImageParameters(url, avatarEmail, avatarName, size, account);
        // The expiry is always set. A stored value of 0 gives the epoch, which isExpired treats as
        // already past.
        ref.setExpiredDate(new Date(cursor.getLong(cursor.getColumnIndex("expired_date"))));
        ref.setMaxAge(maxAge);
        ref.setEtag(etag);

        try {
            ref.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.valueOf(cacheType));
        } catch (IllegalArgumentException ex) {
            log.e("Incorrect disk cache type in image parameters cacheType = " + cacheType, ex);
        }

        return ref;
    }

    public static void updateOrInsert(@NonNull Context context, ImageParameters ref) {
        ContentValues contentValues = toContentValues(ref);
        ImageParametersProvider provider = ImageParametersTable.getProvider(context);
        // Check-then-write: two calls with the same key running at the same time could both see no
        // row.
        if (exists(ref, context)) {
            int update = provider.updateByKey(ref.getKey(), contentValues);
            log.d("updateOrInsert, update = " + update);
        } else {
            Uri insert = provider.insertValues(contentValues);
            log.d("updateOrInsert, insert uri = " + insert);
        }
    }
}
