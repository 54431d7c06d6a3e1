/*
 * Value object for one media entry, filled through a fluent ThumbnailBuilder whose fields are
 * copied at construction. Later builder changes therefore do not affect thumbnails already built.
 * Equality and hashing use only the id, so two thumbnails with the same id are equal even if other
 * fields differ. Dimensions and playback data may be null. getSource builds a file URI from the
 * stored path on each call.
 */
package ru.pelraro.filemanager.thumbsource;

import android.graphics.Point;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.File;

public class ThumbnailImpl implements Thumbnail {

    private final long thumbnailId;
    private final int orientation;
    private final long size;
    @Nullable
    private Point dimensions;
    private final long bucketId;
    private final String bucketDisplayName;
    @Nullable
    private PlaybackData playbackData;
    private final String filePath;
    private final long dateModified;
    private final String contentUri;

    /**
     * Copies every builder field. ContentProviderSource reuses one builder across rows, so this
     * copy keeps each thumbnail independent.
     */
    public ThumbnailImpl(ThumbnailBuilder builder) {
        this.thumbnailId = builder.id;
        this.dimensions = builder.dimensions;
        this.orientation = builder.orientation;
        this.bucketId = builder.bucketId;
        this.bucketDisplayName = builder.bucketDisplayName;
        this.playbackData = builder.playbackData;
        this.filePath = builder.filePath;
        this.dateModified = builder.dateModified;
        this.contentUri = builder.contentUri;
        this.size = builder.size;
    }

    public static ThumbnailBuilder builder() {
        return new ThumbnailBuilder();
    }

    @Override
    @Nullable
    public PlaybackData getPlaybackData() {
        return playbackData;
    }

    @Override
    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    @Override
    @Nullable
    public Point getDimensions() {
        return dimensions;
    }

    @Override
    public long getDateModified() {
        return dateModified;
    }

    @Override
    public long getBucketId() {
        return bucketId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires the exact same class, so a subclass instance never equals a ThumbnailImpl.
        if (obj == null || getClass() != obj.getClass())
            return false;

        ThumbnailImpl that = (ThumbnailImpl) obj;
        return this.thumbnailId == that.thumbnailId;
    }

    @Override
    public String getContentUri() {
        return contentUri;
    }

    @Override
    public long getId() {
        return thumbnailId;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public Uri getSource() {
        return Uri.fromFile(new File(filePath));
    }

    @Override
    public int hashCode() {
        // Folds the high and low halves of the id, the same as Long.hashCode, which keeps it
        // consistent with the id-only equals. For example, id 5 hashes to 5.
        return (int) (thumbnailId ^ (thumbnailId >>> 32));
    }

    /**
     * Unset fields default to 0 or null. Values persist between builds until they are overwritten.
     */
    public static class ThumbnailBuilder {

        private long id;

        private Point dimensions;

        private int orientation;

        private long bucketId;

        private String bucketDisplayName;

        private PlaybackData playbackData;

        private String filePath;

        private long dateModified;

        private String contentUri;

        private long size;

        /**
         * Each call creates a new ThumbnailImpl from the builder's current values, so one builder
         * can produce many thumbnails.
         */
        public ThumbnailImpl build() {
            ThumbnailImpl thumbnail = new ThumbnailImpl(this);
            return thumbnail;
        }

        public ThumbnailBuilder bucketId(long bucketId) {
            this.bucketId =  bucketId;
            return this;
        }

        public ThumbnailBuilder bucketDisplayName(String displayName) {
            this.bucketDisplayName =  displayName;
            return this;
        }

        public ThumbnailBuilder contentUri(String contentUri) {
            this.contentUri =  contentUri;
            return this;
        }

        public ThumbnailBuilder id(long id) {
            this.id =  id;
            return this;
        }

        public ThumbnailBuilder dateModified(long dateModified) {
            this.dateModified =  dateModified;
            return this;
        }

        public ThumbnailBuilder orientation(int orientation) {
            this.orientation =  orientation;
            return this;
        }

        public ThumbnailBuilder playbackData(PlaybackData playbackData) {
            this.playbackData =  playbackData;
            return this;
        }

        public ThumbnailBuilder size(long size) {
            this.size =  size;
            return this;
        }

        public ThumbnailBuilder filePath(String filePath) {
            this.filePath =  filePath;
            return this;
        }

        public ThumbnailBuilder dimensions(Point dimensions) {
            this.dimensions =  dimensions;
            return this;
        }
    }
}
