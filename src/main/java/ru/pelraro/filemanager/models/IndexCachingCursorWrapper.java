/*
 * Reads typed values from the current row of a MediaStore image or video cursor. Each column
 * name's index is cached in a map, so repeated reads across many rows resolve each name only once.
 * The cache belongs to the current cursor, so setCursor and close clear it. Callers advance with
 * moveToNext and then call the getters for that row. Optional columns such as width and height,
 * orientation, duration and size give 0 or null when absent from the projection. The bucket name
 * falls back to a string resource when it is empty.
 */
package ru.pelraro.filemanager.models;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.velvatra.R;
import ru.pelraro.filemanager.thumbsource.Thumbnail;

public class IndexCachingCursorWrapper {

    /**
     * Maps a column name to its index in the current cursor, including -1 for an absent column, so
     * a missing column is also looked up only once.
     */
    private Map<String, Integer> columnIndexCache;
    private final String unknownBucketName;

    private Cursor cursor;

    public IndexCachingCursorWrapper(Context context, @NonNull Cursor cursor) {
        // Resolved once here and returned in place of a null or empty bucket name.
        unknownBucketName = context.getString(R.string.unknown_bucket_name);
        this.cursor = cursor;
        columnIndexCache = new HashMap<String, Integer>();
    }

    private void clearColumnCache() {
        columnIndexCache.clear();
    }

    public void setCursor(@NonNull Cursor cursor) {
        Cursor old = this.cursor;
        // Passing the cursor already held keeps it open and keeps the cache. Closing it here would
        // leave the wrapper reading a closed cursor.
        if (old == cursor) {
            return;
        }
        this.cursor = cursor;
        // Cached indexes belong to the old projection; a video cursor places columns differently
        // than an image cursor, so stale indexes would read the wrong fields.
        clearColumnCache();
        if (old != null) {
            // The old cursor is closed only after the switch, so this wrapper owns and releases
            // each cursor it is handed.
            old.close();
        }
    }

    public void close() {
        clearColumnCache();
        if (cursor != null) {
            cursor.close();
        }
    }

    public long getBucketId() {
        return cursor.getLong(getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
    }

    public String getBucketDisplayName() {
        final int column = getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
        String result = cursor.getString(column);
        // TextUtils.isEmpty is true for both null and "", so either gives the fallback name.
        return TextUtils.isEmpty(result) ? unknownBucketName : result;
    }

    /**
     * Returns -1 for a column not in the projection; the optional-column getters test for -1
     * before reading.
     */
    protected int getColumnIndex(String column) {
        Integer col = columnIndexCache.get(column);
        if (col == null) {
            col = cursor.getColumnIndex(column);
            columnIndexCache.put(column, col);
        }
        return col;
    }

    public String getContentUri(boolean isVideo) {
        Uri uri;
        if (isVideo) {
            uri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getId());
        } else {
            uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getId());
        }
        return uri.toString();
    }

    public int getCount() {
        // No cursor counts as zero rows.
        return cursor != null ? cursor.getCount() : 0;
    }

    public long getDateModified() {
        return cursor.getLong(getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Nullable
    public Point getDimensions() {
        int fileWidth = 0;
        int fileHeight = 0;

        boolean success = false;

        final int widthCol = getColumnIndex(MediaStore.MediaColumns.WIDTH);
        final int heightCol = getColumnIndex(MediaStore.MediaColumns.HEIGHT);
        // Gives null when either column is missing, or when either value is 0. For example, width
        // 1920 and height 0 give null rather than a Point.
        if (widthCol != -1 && heightCol != -1) {
            fileWidth = cursor.getInt(widthCol);
            fileHeight = cursor.getInt(heightCol);
            if (fileWidth != 0 && fileHeight != 0) {
                success = true;
            }
        }

        if (success) {
            return new Point(fileWidth, fileHeight);
        } else {
            return null;
        }
    }

    public long getId() {
        return cursor.getLong(getColumnIndex(MediaStore.MediaColumns._ID));
    }

    public int getOrientation() {
        final int orientationColumn = getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
        // Only the image projection includes ORIENTATION, so video rows get 0 here.
        if (orientationColumn != -1) {
            return cursor.getInt(orientationColumn);
        } else {
            return 0;
        }
    }

    public String getFilePath() {
        return cursor.getString(getColumnIndex(MediaStore.MediaColumns.DATA));
    }

    @Nullable
    public Thumbnail.PlaybackData getPlaybackData() {
        final int column = getColumnIndex(MediaStore.MediaColumns.DURATION);
        // A missing DURATION column gives a duration of 0. A PlaybackData object is returned in
        // every case, despite the nullable annotation.
        long duration = column != -1 ? cursor.getLong(column) : 0;
        return new PlaybackDataImpl(duration);
    }

    public long getFileSize() {
        final int column = getColumnIndex(MediaStore.MediaColumns.SIZE);
        // A missing SIZE column gives 0 rather than failing.
        return column != -1 ? cursor.getLong(column) : 0;
    }

    /**
     *
     * @return true if {@link #getFilePath()} and {@link #getDateModified()} don't return null/negative
     */
    public boolean hasValidFile() {
        // A null DATA path, or a date below zero, marks the row invalid; a date of exactly 0 still
        // passes.
        return getFilePath() != null && getDateModified() >= 0;
    }

    public boolean moveToNext() {
        // False when no cursor is set or the cursor is past its last row, which ends the caller's
        // read loop.
        return cursor != null && cursor.moveToNext();
    }

    /**
     * Holds the duration read from the row; the value is fixed at construction.
     */
    private static class PlaybackDataImpl implements Thumbnail.PlaybackData {

        public PlaybackDataImpl(long duration) {
            this.duration = duration;
        }

        private long duration;

        @Override
        public long getDuration() {
            return duration;
        }
    }

}
