package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.downloader.ImageDownloaderFactory;
import ru.pelraro.imageloader.models.GlideModel;

/**
 * Loads stickers (the emoji keyboard, stickers inside letters): each is downloaded once into the
 * stickers directory and decoded with its size (see MailAppGlideModule's sticker decoder).
 */
public class StickersImageLoader {

    private final Context context;
    private final ImageDownloaderFactory downloaderFactory;

    public StickersImageLoader(Context context, ImageDownloaderFactory downloaderFactory) {
        this.context = context.getApplicationContext();
        this.downloaderFactory = downloaderFactory;
    }

    public void loadBitmap(ImageParameters parameters, RequestListener<BitmapDrawable> listener) {
        Glide.with(context).as(BitmapDrawable.class).load(model(parameters)).listener(listener).submit();
    }

    public void loadInto(ImageParameters parameters, Target<BitmapWithDimensions> target, int width, int height) {
        Glide.with(context).as(BitmapWithDimensions.class).load(model(parameters)).override(width, height).into(target);
    }

    /**
     * The downloaded file of the sticker, or null if it was not downloaded yet.
     */
    @Nullable
    public File getCachedFile(ImageParameters parameters) {
        File file = new File(getStickersDir(context), parameters.getFileName());
        return file.exists() ? file : null;
    }

    /** Where the downloaded stickers are kept. */
    @NonNull
    public static File getStickersDir(Context context) {
        return new File(context.getCacheDir(), "stickers");
    }

    private GlideModel model(ImageParameters parameters) {
        parameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.STICKERS);
        return new GlideModel(parameters, downloaderFactory.createStickersDownloader());
    }

    /**
     * A decoded sticker with its size in pixels, which the emoji views lay themselves out by.
     */
    public static class BitmapWithDimensions extends BitmapDrawable {

        public BitmapWithDimensions(Resources resources, @NonNull Bitmap bitmap) {
            super(resources, bitmap);
        }

        public Point getDimensions() {
            return new Point(getBitmap().getWidth(), getBitmap().getHeight());
        }
    }
}
