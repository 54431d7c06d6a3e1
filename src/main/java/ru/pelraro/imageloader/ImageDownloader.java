/*
 * Declares the downloader contract a fetcher relies on. loadImage returns a Result holding either
 * a success flag with an optional stream and file, or a failure with its exception. getExpiredDate
 * and getDataSource then describe the finished download, so they are asked after loadImage.
 * Result's fields are all final.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

/**
 * Fetches the bytes of one image for Glide (see GlideDataFetcher).
 */
public interface ImageDownloader {

    Result loadImage(ImageParameters data, Context context, int targetDimension, int width);

    /**
     * When the downloaded image goes stale, or null if the downloader does not know.
     */
    @Nullable
    Date getExpiredDate();

    DataSource getDataSource();

    /**
     * The public constructors leave error null. Only fromError sets it, and then successful is
     * false and both stream and file are null.
     */
    class Result {
        private final boolean successful;
        @Nullable
        private final InputStream stream;
        @Nullable
        private final File file;
        @Nullable
        private final Exception error;

        /**
         * A successful flag with a null stream is accepted, so callers of getStream must check for
         * null whatever isSuccessful says.
         */
        public Result(boolean successful, @Nullable InputStream stream) {
            this(successful, stream, null, null);
        }

        public Result(boolean successful, @Nullable InputStream stream, @Nullable File file) {
            this(successful, stream, file, null);
        }

        private Result(boolean successful, @Nullable InputStream stream, @Nullable File file, @Nullable Exception error) {
            this.successful = successful;
            this.stream = stream;
            this.file = file;
            this.error = error;
        }

        public static Result fromError(Exception error) {
            return new Result(false, null, null, error);
        }

        public boolean isSuccessful() {
            return successful;
        }

        @Nullable
        public InputStream getStream() {
            return stream;
        }

        @Nullable
        public Exception getError() {
            return error;
        }
    }
}
