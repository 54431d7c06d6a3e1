package ru.pelraro.data.cmd.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;

/**
 * Cuts the chosen square out of the avatar picture, scales it to the size asked for and keeps it
 * as a JPEG among the temporary files; OK carries the file's path. The square is kept within the
 * picture.
 */
public class CropAvatarCommand extends Command<CropAvatarCommand.Params, CommandStatus<?>> {

    private static final int JPEG_QUALITY = 90;

    private final Context context;

    public CropAvatarCommand(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        Bitmap source = params.getBitmap();
        Rect crop = new Rect(params.getCropRect());
        if (!crop.intersect(0, 0, source.getWidth(), source.getHeight()) || params.getSize() <= 0) {
            return new CommandStatus.ERROR<>();
        }
        Bitmap cropped = Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height());
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, params.getSize(), params.getSize(), true);
        File file = new File(DirectoryRepository.from(context).getTemporaryFilesDir(),
                "avatar_crop_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return new CommandStatus.ERROR<>();
        }
        return new CommandStatus.OK<>(new Result(file.getPath()));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    public static class Params {
        private final Bitmap bitmap;
        private final Rect cropRect;
        private final int size;

        public Params(Bitmap bitmap, Rect cropRect, int size) {
            this.bitmap = bitmap;
            this.cropRect = cropRect;
            this.size = size;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Rect getCropRect() {
            return cropRect;
        }

        public int getSize() {
            return size;
        }
    }

    public static class Result {
        private final String filePath;

        public Result(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
