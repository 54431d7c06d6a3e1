/*
 * Produces thumbnails for content URIs by first asking the ContentResolver for the underlying file
 * path. If no path is found, the URL's path is handed to the superclass download. Otherwise the
 * scheme of the resolved path picks a strategy: the one whose scheme matches the media store's
 * external content URI copies bytes straight from the ContentResolver into the wrapper, and any
 * other scheme, including none, falls back to the superclass download. The enum strategies reach
 * the protected superclass method through a private bridge.
 */
package ru.pelraro.imageloader.downloader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

@LogConfig(logTag = "CloudFileThumbnailsDownloader", logLevel = Level.D)
public class CloudFileThumbnailsDownloader extends FileThumbnailsDownloader {

    private static final Log log = Log.getLog(CloudFileThumbnailsDownloader.class);

    /**
     * Enum constant bodies cannot call super.download on this instance, so this bridge gives
     * LEGACY access to the superclass behaviour.
     */
    private ImageDownloader.Result downloadFromSuperclass(Context context, ImageParameters data,
                                          AbstractByteArrayOutputStreamWrapper.Persistent byteArrayOutputStreamWrapper,
                                          int targetDimension, int width) throws IOException {
        return super.download(context, data, byteArrayOutputStreamWrapper, targetDimension, width);
    }

    /**
     * Returns null when the query gives no cursor or no rows, when the data column is absent, or
     * when a SecurityException is thrown. The cursor is closed in every case.
     */
    private static String resolveFilePath(ContentResolver cr, String uri) {
        log.d("CloudFileThumbnailsDownloader uri = " + uri);
        Cursor cursor = null;
        String path = null;
        try {
            cursor = cr.query(Uri.parse(uri), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 for a missing column, which leaves path null.
                if (column_index >= 0)
                    path = cursor.getString(column_index);
            }
        } catch (SecurityException e)
        {
            // The URI goes through the log filter before being logged.
            log.e("Unable to resolve uri = " + FileThumbnailsDownloader.LOG_FILTER.filter(uri), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return path;
    }

    private enum GetCloudPreviewStrategy {
        /**
         * Its null scheme matches a path with no scheme, since TextUtils.equals(null, null) is
         * true. For example "/sdcard/a.jpg" parses with a null scheme and selects LEGACY.
         */
        LEGACY(null) {
            @Override
            public ImageDownloader.Result downloadToStream(CloudFileThumbnailsDownloader downloader,
                                           ImageParameters data,
                                           AbstractByteArrayOutputStreamWrapper.Persistent byteArrayOutputStreamWrapper,
                                           Context context,
                                           int targetDimension,
                                           int width) throws IOException {
                return downloader.downloadFromSuperclass(context, data, byteArrayOutputStreamWrapper, targetDimension, width);
            }
        },
        /**
         * Copies the content URI's bytes into the wrapper and returns its input stream together
         * with its file.
         */
        FROM_URI_DIRECTLY(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getScheme()) {
            // Skips nulls and logs close failures at debug level, so cleanup never throws.
            private void closeAll(Closeable... closeables) {
                for (Closeable closeable : closeables) {
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (IOException e) {
                            CloudFileThumbnailsDownloader.log.d("error", e);
                        }
                    }
                }
            }

            @Override
            public ImageDownloader.Result downloadToStream(CloudFileThumbnailsDownloader downloader, ImageParameters data,
                                           AbstractByteArrayOutputStreamWrapper.Persistent byteArrayOutputStreamWrapper,
                                           Context context, int targetDimension, int width) {
                Uri uri = Uri.parse(data.getUrl());
                InputStream inputStream = null;
                try {
                    inputStream = context.getContentResolver().openInputStream(uri);
                    AttachmentHelper.copyStream(inputStream, byteArrayOutputStreamWrapper);
                    // The input stream is taken before finally closes the wrapper.
                    return new ImageDownloader.Result(true,
                        byteArrayOutputStreamWrapper.toInputStream(),
                        byteArrayOutputStreamWrapper.getFile());
                } catch (IOException e) {
                    return ImageDownloader.Result.fromError(e);
                } finally {
                    // Closes both streams on success and on error.
                    closeAll(inputStream, byteArrayOutputStreamWrapper);
                }
            }
        };
        private final String mScheme;

        GetCloudPreviewStrategy(String scheme) {
            mScheme = scheme;
        }

        /**
         * Returns the first constant whose scheme matches, in declaration order, and LEGACY when
         * none does.
         */
        public static GetCloudPreviewStrategy instantiate(String scheme) {
            for (GetCloudPreviewStrategy strategy : GetCloudPreviewStrategy.values()) {
                if (TextUtils.equals(strategy.mScheme, scheme)) {
                    return strategy;
                }
            }
            return LEGACY;
        }

        public abstract ImageDownloader.Result downloadToStream(CloudFileThumbnailsDownloader downloader, ImageParameters data,
                                                AbstractByteArrayOutputStreamWrapper.Persistent byteArrayOutputStreamWrapper,
                                                Context context, int targetDimension, int width) throws IOException;
    }

    @Override
    protected ImageDownloader.Result download(Context context, ImageParameters data, AbstractByteArrayOutputStreamWrapper.Persistent byteArrayOutputStreamWrapper,
                              int targetDimension, int width) throws IOException {
        // The string form of the parameters is used as the URI to query.
        String resolvedFilePath = resolveFilePath(context.getContentResolver(), data.toString());
        if (resolvedFilePath == null) {
            // With no resolved path, the URL's path is used as the new parameter and LEGACY is
            // called directly, without checking the scheme.
            ImageParameters imageParameters = new ImageParameters(Uri.parse(data.getUrl()).getPath());
            return GetCloudPreviewStrategy.LEGACY.downloadToStream(this, imageParameters, byteArrayOutputStreamWrapper,
                context, targetDimension, width);
        }

        ImageParameters imageParameters = new ImageParameters(resolvedFilePath);
        Uri uri = Uri.parse(resolvedFilePath);
        // The resolved path's scheme decides whether bytes are read from the ContentResolver or
        // handed to the superclass.
        return GetCloudPreviewStrategy.instantiate(uri.getScheme())
            .downloadToStream(this, imageParameters, byteArrayOutputStreamWrapper, context, targetDimension, width);
    }
}
