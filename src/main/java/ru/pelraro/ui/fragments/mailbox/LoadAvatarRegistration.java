/*
 * Decodes an image file into a Bitmap sampled to a square size, as a command run on the executor
 * named FILE_IO, and returns it wrapped in Result. Params carries the size and the path; a null
 * path skips decoding and yields a Result holding a null bitmap.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import ru.pelraro.imageloader.DecodeBitmapFileMemoryError;
import ru.pelraro.imageloader.ImageResizer;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.bitmapfun.upgrade.CacheSizeInfoImpl;

class LoadAvatarRegistration extends Command<LoadAvatarRegistration.Params, LoadAvatarRegistration.Result> {
    private final Context context;

    public LoadAvatarRegistration(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Selects the executor registered as FILE_IO for this disk-bound decode.
        return selector.getExecutor("FILE_IO");
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        Bitmap bitmap = null;
        if(getParams().path != null) {
            try {
                bitmap = ImageResizer.decodeSampledBitmapFromFile(getParams().path, getParams().size, getParams().size);
            } catch (DecodeBitmapFileMemoryError.HolderException e) {
                // A decode memory error is rethrown as the error built by its holder, enriched
                // with cache size information taken from the context.
                throw e.getBuilder().build(CacheSizeInfoImpl.create(context));
            }
        }
        return new Result(bitmap);
    }

    public static class Result {
        private final Bitmap bitmap;

        public Result(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public static class Params {
        private final int size;
        private final String path;

        public Params(int size, String path) {
            this.size = size;
            this.path = path;
        }
    }
}
