/*
 * Runs on the FILE_IO executor and opens the chosen picture three times through the same wrapper:
 * once for its bounds, once to decode the sampled bitmap and once for the EXIF orientation.
 * Between the two decodes, the longer side and the requested maximum pick the sample size. The
 * bitmap is then written to a new temporary JPEG and returned with its drawable, unrotated.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.resize.InputStreamWrapper;

/**
 * Reads the picture chosen for an avatar, decodes it sampled down (by powers of two) no further
 * than the longer side asked for, and keeps it as a JPEG among the temporary files. OK carries the
 * file, the decoded picture and its EXIF orientation; a picture that cannot be read or decoded
 * gives ERROR with the ChangeAvatarError to show.
 */
public class CheckAvatarSizeAndCompress extends Command<CheckAvatarSizeAndCompress.Params, CommandStatus<?>> {

    /**
     * Passed to Bitmap.compress, whose quality scale runs from 0 to 100.
     */
    private static final int JPEG_QUALITY = 90;

    private final Context context;

    public CheckAvatarSizeAndCompress(Context context, Params params) {
        super(params);
        // Keeps the application context so the command, which runs later on a worker executor,
        // does not hold on to the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        InputStreamWrapper input = getParams().getInput();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeStream reads only the size into the options and
            // returns no bitmap, so its result is ignored here.
            decode(input, bounds);
            // BitmapFactory leaves the size at -1 when it cannot read the data as a picture. That
            // case ends as UNKNOWN_FORMAT before any pixels are decoded.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return new CommandStatus.ERROR<>(ChangeAvatarError.UNKNOWN_FORMAT);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the longer side is compared with maxSide; for a 4000x3000 photo, that side is
            // 4000.
            options.inSampleSize = ImageResizeUtils.calculateSampleSize(
                    Math.max(bounds.outWidth, bounds.outHeight), getParams().getMaxSide());
            Bitmap bitmap = decode(input, options);
            if (bitmap == null) {
                return new CommandStatus.ERROR<>(ChangeAvatarError.UNKNOWN_FORMAT);
            }
            File file = new File(DirectoryRepository.from(context).getTemporaryFilesDir(),
                    "avatar_" + System.currentTimeMillis() + ".jpg");
            // The result of mkdirs is not checked. If the directory cannot be made,
            // FileOutputStream throws FileNotFoundException, which is an IOException and gives
            // UNKNOWN_ERROR.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            // The orientation comes from the original input, because the decoded bitmap carries no
            // EXIF. Applying it is left to whoever reads the Result.
            return new CommandStatus.OK<>(new Result(file.getPath(),
                    new BitmapDrawable(context.getResources(), bitmap), readOrientation(input)));
        } catch (IOException e) {
            // Covers a failure to open the input on any of its three readings, to read its EXIF
            // data or to write the file.
            return new CommandStatus.ERROR<>(ChangeAvatarError.UNKNOWN_ERROR);
        }
    }

    /**
     * Each call opens and closes a new stream, so the wrapper must be able to open the same
     * content more than once.
     */
    private Bitmap decode(InputStreamWrapper input, BitmapFactory.Options options) throws IOException {
        try (InputStream stream = input.openInputStream(context)) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    /**
     * A picture without the orientation tag reads as ORIENTATION_NORMAL.
     */
    private int readOrientation(InputStreamWrapper input) throws IOException {
        try (InputStream stream = input.openInputStream(context)) {
            return new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    /**
     * maxSide is in pixels, since it is compared with the decoded bounds.
     */
    public static class Params {
        private final InputStreamWrapper input;
        private final int maxSide;

        public Params(InputStreamWrapper input, int maxSide) {
            this.input = input;
            this.maxSide = maxSide;
        }

        public InputStreamWrapper getInput() {
            return input;
        }

        public int getMaxSide() {
            return maxSide;
        }
    }

    public static class Result {
        private final String filePath;
        private final Drawable drawable;
        private final int orientation;

        public Result(String filePath, Drawable drawable, int orientation) {
            this.filePath = filePath;
            this.drawable = drawable;
            this.orientation = orientation;
        }

        public String getFilePath() {
            return filePath;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public int getOrientation() {
            return orientation;
        }
    }
}
