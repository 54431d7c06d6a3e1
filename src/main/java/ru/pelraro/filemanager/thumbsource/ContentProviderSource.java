/*
 * Loads photo and video entries from external MediaStore storage and returns them as thumbnails,
 * newest modified first. loadThumbnailsInternal queries images and then videos with the same limit
 * and optional bucket selection. It reuses one cursor wrapper for both queries, keeps only rows
 * with a usable path, date and existing file, and merges the two sorted lists down to the limit.
 * Each query uses the Bundle query API when SdkUtils reports support. Otherwise it uses a
 * selection string and a sort order with a LIMIT clause appended. Any exception yields an empty
 * list, and the wrapper is always closed.
 */
package ru.pelraro.filemanager.thumbsource;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.filemanager.models.IndexCachingCursorWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.SdkUtils;

@LogConfig(logLevel = Level.D, logTag = "ContentProviderSource")
public class ContentProviderSource implements ThumbnailSource {

    private final Log log = Log.getLog(ContentProviderSource.class);
    /**
     * Base image columns; getImageProjection appends WIDTH and HEIGHT. ORIENTATION exists only
     * here, and DURATION exists only in the video projection.
     */
    private final static String[] imageProjection = new String[] {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.MediaColumns.SIZE
    };

    private final static String[] videoProjection = new String[] {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE
    };

    @NonNull
    private final Context context;

    private final BitmapLoader bitmapLoader;

    public ContentProviderSource(@NonNull Context context) {
        this.context = context;
        this.bitmapLoader = new BitmapLoader(context);
    }

    /**
     * Builds a new array so the static projections stay unchanged; the 8 base columns become 10.
     */
    private String[] appendColumns(String[] projection, String column1, String column2) {
        List<String> imageProjectionWithDimensions = new ArrayList<>();
        imageProjectionWithDimensions.addAll(Arrays.asList(projection));
        imageProjectionWithDimensions.add(column1);
        imageProjectionWithDimensions.add(column2);
        return imageProjectionWithDimensions.toArray(new String[imageProjectionWithDimensions.size()]);
    }

    private String limitClause(int limit) {
        // A limit of 0 or below means no limit and adds nothing; 50 gives " LIMIT 50".
        return limit > 0 ? (" LIMIT " + limit) : "";
    }

    /**
     * Constructs search query for selected buckets
     * @return null if {@code selection} is null
     *         and sql bucket query part in other cases
     */
    @Nullable
    private String bucketSelection(Selection selection) {
        String bucketSelection = null;
        if (selection != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(MediaStore.MediaColumns.BUCKET_ID);
            builder.append(" IN (");
            // Bucket ids 3 and 7 build "bucket_id IN (3,7," before the trailing comma is trimmed.
            for (long l: selection.getBucketIds()) {
                builder.append(l);
                builder.append(",");
            }
            // Drops the final comma written by the loop.
            builder.setLength(builder.length() - 1);
            builder.append(")");
            bucketSelection = builder.toString();
        }
        return bucketSelection;
    }

    private String getSortOrder() {
        // The trailing space separates this order from an appended limit, giving "date_modified
        // DESC  LIMIT 50".
        return MediaStore.Images.Media.DATE_MODIFIED + " DESC ";
    }

    private String[] getImageProjection() {
        return appendColumns(imageProjection, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT);
    }

    private String[] getVideoProjection() {
        return appendColumns(videoProjection, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT);
    }

    private Cursor queryImages(int limit, Selection selection) {
        // The Bundle path requires API level O, so SdkUtils decides whether it may run.
        if (SdkUtils.isImageBundleQuerySupported()) {
            return queryWithBundle(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageProjection(), limit, selection);
        } else {
            return queryLegacy(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageProjection(), limit, selection);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Cursor queryWithBundle(Uri uri, String[] projection, int limit, Selection selection) {
        Bundle queryArgs = new Bundle();
        String bucketSelection = bucketSelection(selection);
        if (bucketSelection != null) {
            // Without a selection no filter is set, so all rows of the table are returned.
            queryArgs.putString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION, bucketSelection);
        }
        // Sorts newest first, the same order as the legacy path. mergeSorted relies on both lists
        // arriving in this order.
        queryArgs.putStringArray(
                android.content.ContentResolver.QUERY_ARG_SORT_COLUMNS,
                new String[] { MediaStore.Images.Media.DATE_MODIFIED });
        queryArgs.putInt(android.content.ContentResolver.QUERY_ARG_SORT_DIRECTION,
                android.content.ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
        // Limit is set only when positive, matching limitClause.
        if (limit > 0) {
            queryArgs.putInt(android.content.ContentResolver.QUERY_ARG_LIMIT, limit);
        }
        return context.getContentResolver().query(uri, projection, queryArgs, null);
    }

    private Cursor queryLegacy(Uri uri, String[] projection, int limit, Selection selection) {
        // A null selection from bucketSelection means no filter; the limit travels inside the sort
        // order string.
        return context.getContentResolver().query(uri, projection, bucketSelection(selection
        ), null, getSortOrder() + limitClause(limit));
    }

    private Cursor queryVideos(int limit, Selection selection) {
        if (SdkUtils.isVideoBundleQuerySupported()) {
            return queryWithBundle(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoProjection(), limit, selection);
        } else {
            return queryLegacy(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoProjection(), limit, selection);
        }
    }

    /**
     * Merges two lists that are each sorted newest first. It takes from l1 when its item compares
     * greater, and takes from l2 on ties. Example: l1 dates [9,5], l2 dates [7,5], limit 3 gives 9
     * from l1, 7 from l2, then the tie 5 from l2, and stops at 3 items. A limit of 0 keeps all
     * items.
     */
    private <T> List<T> mergeSorted(List<T> l1, List<T> l2, int limit, Comparator<T> c) {
        final List<T> result;
        final int total = l1.size() + l2.size();
        int globalLimit = limit > 0 ? limit : total;

        result = new ArrayList<T>(globalLimit);
        int left1 = 0;
        int left2 = 0;
        int merged = 0;

        while (left1 < l1.size() && left2 < l2.size() && merged < globalLimit) {
            if (c.compare(l1.get(left1), l2.get(left2)) > 0) {
                result.add(l1.get(left1));
                ++left1;
            } else {
                result.add(l2.get(left2));
                ++left2;
            }
            ++merged;
        }

        // The loop stops when either list runs out or the limit is hit. Here the remaining items
        // of the unfinished list are appended without passing the limit.
        if (merged < globalLimit) {
            // we need to add what's left in one of lists, up to the limit
            int remaining = globalLimit - merged;
            if (left1 < l1.size()) {
                result.addAll(l1.subList(left1, Math.min(l1.size(), left1 + remaining)));
            } else if (left2 < l2.size()) {
                result.addAll(l2.subList(left2, Math.min(l2.size(), left2 + remaining)));
            }
        }

        return result;
    }

    private void collectThumbnails(
            IndexCachingCursorWrapper cursorWrapper,
            boolean extractPlaybackData,
            List<Thumbnail> result) {
        // A fresh builder per call means image rows never get playback data. Every other field is
        // overwritten on each row, including dimensions when they are null.
        final ThumbnailImpl.ThumbnailBuilder builder = ThumbnailImpl.builder();
        while (cursorWrapper.moveToNext()) {
            // Rows with a null path, a negative date or a file that FileUtils.exists rejects are
            // skipped.
            if (cursorWrapper.hasValidFile() && FileUtils.exists(cursorWrapper.getFilePath())) {
                builder.id(cursorWrapper.getId())
                        .bucketId(cursorWrapper.getBucketId())
                        .bucketDisplayName(cursorWrapper.getBucketDisplayName())
                        .filePath(cursorWrapper.getFilePath())
                        .orientation(cursorWrapper.getOrientation())
                        .dateModified(cursorWrapper.getDateModified())
                        .contentUri(cursorWrapper.getContentUri(extractPlaybackData))
                        .size(cursorWrapper.getFileSize());
                builder.dimensions(cursorWrapper.getDimensions());
                if (extractPlaybackData) {
                    builder.playbackData(cursorWrapper.getPlaybackData());
                }
                result.add(builder.build());
            }
        }
    }

    @Override
    @NonNull
    public List<Thumbnail> loadThumbnails(int limit) {
        // The limit applies to each query and again to the merged result.
        return loadThumbnailsInternal(limit, null);
    }

    @NonNull
    @Override
    public List<Thumbnail> loadAllThumbnails() {
        // A limit of 0 means no limit in every helper.
        return loadThumbnails(0);
    }

    @Override
    public @NonNull List<Thumbnail> loadThumbnailsBySelection(Selection selection) {
        // Returns every matching row in the chosen buckets, with no limit.
        return loadThumbnailsInternal(0, selection);
    }

    @NonNull
    public List<Thumbnail> loadThumbnailsInternal(int limit, Selection selection) {

        IndexCachingCursorWrapper cursorWrapper = null;
        List<Thumbnail> result = null;
        try {
            // A null cursor from the resolver gives zero rows, because getCount and moveToNext
            // both check for null.
            cursorWrapper = createCursorWrapper(context, queryImages(limit, selection));
            // Capacity comes from the row count; skipped rows leave the list shorter.
            List<Thumbnail> imageResult = new ArrayList<>(cursorWrapper.getCount());
            collectThumbnails(cursorWrapper, false, imageResult);

            // now we need to query video data and output in thumbnails list as well
            cursorWrapper.setCursor(queryVideos(limit, selection));
            List<Thumbnail> videoResult = new ArrayList<>(cursorWrapper.getCount());
            collectThumbnails(cursorWrapper, true, videoResult);

            // The comparator is ascending by date, and mergeSorted takes the greater item first,
            // so the output is newest first.
            result = mergeSorted(imageResult, videoResult, limit, new ModifiedTimeDescComparator());
        } catch (Exception e) {
            log.d("error loading pics", e);
            result = Collections.emptyList();
        } finally {
            // The wrapper is null only if the image query or createCursorWrapper threw before it
            // was assigned.
            if (cursorWrapper != null) {
                cursorWrapper.close();
            }
        }
        return result;
    }

    @NonNull
    protected IndexCachingCursorWrapper createCursorWrapper(Context context, Cursor cursor) {
        return new IndexCachingCursorWrapper(context, cursor);
    }

    private static class ModifiedTimeDescComparator implements Comparator<Thumbnail>, Serializable {

        private static final long serialVersionUID = 6115987669512332594L;

        @Override
        public int compare(Thumbnail lhs, Thumbnail rhs) {
            // Orders by dateModified ascending; the same object compares as 0 without reading its
            // date.
            return lhs == rhs ? 0 : Long.valueOf(lhs.getDateModified()).compareTo(rhs.getDateModified());
        }
    }



}
