package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.LogFilter;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

/**
 * Reads the image of a local file (the parameters' url is its path) into a file of the thumbnails
 * cache and returns a stream over it; Glide scales it to the target size.
 */
@LogConfig(logTag = "FileThumbnailsDownloader", logLevel = Level.D)
public class FileThumbnailsDownloader implements ImageDownloader {

    private static final Log log = Log.getLog(FileThumbnailsDownloader.class);

    /**
     * Keeps the file name out of the logs: paths name the user's files.
     */
    static final LogFilter LOG_FILTER = new LogFilter(Constraints.newRegexpConstraint("[^/]+$", "***"));

    @Override
    public Result loadImage(ImageParameters data, Context context, int targetDimension, int width) {
        File directory = new File(context.getCacheDir(), "thumbnails");
        if (!directory.exists() && !directory.mkdirs()) {
            return Result.fromError(new IOException("Cant create thumbnails directory"));
        }
        try {
            AbstractByteArrayOutputStreamWrapper.Persistent wrapper =
                    new AbstractByteArrayOutputStreamWrapper.Persistent(new File(directory, data.getFileName()));
            return download(context, data, wrapper, targetDimension, width);
        } catch (IOException e) {
            log.w("Unable to read " + LOG_FILTER.filter(String.valueOf(data.getUrl())), e);
            return Result.fromError(e);
        }
    }

    /**
     * Copies the file at the parameters' url into the wrapper.
     */
    protected Result download(Context context, ImageParameters data,
                              AbstractByteArrayOutputStreamWrapper.Persistent byteArrayOutputStreamWrapper,
                              int targetDimension, int width) throws IOException {
        InputStream inputStream = new FileInputStream(data.getUrl());
        try {
            AttachmentHelper.copyStream(inputStream, byteArrayOutputStreamWrapper);
        } finally {
            inputStream.close();
        }
        return new Result(true, byteArrayOutputStreamWrapper.toInputStream(), byteArrayOutputStreamWrapper.getFile());
    }

    @Override
    public Date getExpiredDate() {
        return null;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
