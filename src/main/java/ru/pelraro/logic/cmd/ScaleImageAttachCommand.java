/*
 * Estimates how large an image attachment would be after downscaling to a chosen ScaleSize,
 * returning the estimated byte size together with the BitmapFactory sample size used. For ACTUAL
 * it reports the file size unchanged. Otherwise it reads only the image bounds and derives a
 * sample size from them. If that size is above 1, it decodes the image again subsampled and
 * measures its JPEG encoding. The command runs on the FILE_IO executor because it may open the
 * attachment stream twice with blocking reads.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.streams.ByteCountingOutputStream;

public class ScaleImageAttachCommand extends Command<ScaleImageAttachCommand.Params, ScaleImageAttachCommand.Result> {

    private final  Context context;

    public ScaleImageAttachCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    /**
     * Encodes at quality 100 into a counting stream, so only the byte count is kept. The bitmap is
     * recycled afterwards and must not be used by the caller.
     */
    private double measureJpegSize(Bitmap bitmap) {
        final ByteCountingOutputStream os = new ByteCountingOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        bitmap.recycle();
        return os.getCount();
    }

    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    @Override
    protected ScaleImageAttachCommand.Result onExecute(ExecutorSelector executorSelector) {
        final double originalSize = getParams().attach.getFileSizeInBytes();
        if (getParams().scaleSize == CalcImageAttachSizes.ScaleSize.ACTUAL) {
            return new Result(originalSize, 1);
        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight,
            // without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream is = null;
            try {
                is = getParams().attach.getInputStreamBlocking(context);
                BitmapFactory.decodeStream(is, new Rect(), options);
                // The sample size is computed from the longer image side and the target size of
                // the chosen ScaleSize.
                options.inSampleSize = ImageResizeUtils.calculateSampleSize(Math.max(options.outHeight, options.outWidth), getParams().scaleSize.getSize());
                options.inJustDecodeBounds = false;
                // A sample size of 1 means no downscaling, so the original size is reported
                // without a second decode.
                if (options.inSampleSize == 1) {
                    return new Result(originalSize, options.inSampleSize);
                }
                // The bounds-only decode has consumed the stream, so it is closed and a fresh one
                // is opened for the real decode.
                closeQuietly(is);
                is = getParams().attach.getInputStreamBlocking(context);
                final double compressedSize = measureJpegSize(BitmapFactory.decodeStream(is, new Rect(), options));
                // If the subsampled JPEG is not smaller than the original file, the original size
                // with sample size 1 is reported instead. For example, a 40000-byte original
                // against a 52000-byte estimate yields a result of 40000 and 1.
                return compressedSize < originalSize ?
                        new Result(compressedSize, options.inSampleSize) :
                        new Result(originalSize, 1);
            } catch (IOException e) {
                // Any I/O failure falls back to the original size and no scaling rather than
                // failing the command.
                return new Result(originalSize, 1);
            } finally {
                // Closes whichever stream is current, which is the second one when a re-read
                // happened.
                closeQuietly(is);
            }
        }
    }

    public static class Params {
        private final MailAttacheEntry attach;
        private final CalcImageAttachSizes.ScaleSize scaleSize;

        public Params(MailAttacheEntry attach, CalcImageAttachSizes.ScaleSize scaleSize) {
            this.attach = attach;
            this.scaleSize = scaleSize;
        }

        public MailAttacheEntry getAttach() {
            return attach;
        }

        public CalcImageAttachSizes.ScaleSize getScaleSize() {
            return scaleSize;
        }

        /**
         * attach.equals and attach.hashCode are called directly, so attach must not be null for
         * equality or hashing to work.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            if (!attach.equals(params.attach)) return false;
            return scaleSize == params.scaleSize;
        }

        @Override
        public int hashCode() {
            int result = attach.hashCode();
            result = 31 * result + scaleSize.hashCode();
            return result;
        }
    }

    public static class Result {
        private final double size;
        private final int sampleSize;

        public Result(double size, int sampleSize) {
            this.size = size;
            this.sampleSize = sampleSize;
        }

        public int getSampleSize() {
            return sampleSize;
        }

        double getSize() {
            return size;
        }
    }
}
