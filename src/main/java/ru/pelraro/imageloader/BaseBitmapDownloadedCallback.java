/*
 * A Glide bitmap target bound to an ImageView, with three ways to handle a downloaded bitmap. Each
 * constructor sets at most one of the two optional handlers, a delegate or a mapper. On success, a
 * delegate takes the bitmap first. Without one, a mapper's drawable is shown, and otherwise the
 * superclass handles it. On failure, only the delegate or the superclass is involved; the mapper
 * plays no part.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

public class BaseBitmapDownloadedCallback extends BitmapDownloadedCallback {
    @DrawableRes
    private int errorRes;
    @DrawableRes
    private int placeholderRes;
    /**
     * When set, this receives both success and failure in place of the view. Only the delegate
     * constructor assigns it.
     */
    @Nullable
    private BitmapDownloadedCallbackDelegate delegate;
    /**
     * Converts the bitmap into the drawable shown in the view. It is consulted only when no
     * delegate is present.
     */
    @Nullable
    private Mapper mapper;

    public interface Mapper {
        Drawable map(Bitmap bitmap);
    }

    public BaseBitmapDownloadedCallback(ImageView imageView) {
        super(imageView);
    }

    public BaseBitmapDownloadedCallback(ImageView imageView, @Nullable BitmapDownloadedCallbackDelegate bitmapDownloadedCallbackDelegate) {
        super(imageView);
        this.delegate = bitmapDownloadedCallbackDelegate;
    }

    public BaseBitmapDownloadedCallback(ImageView imageView, @NonNull Mapper mapper) {
        super(imageView);
        this.mapper = mapper;
    }

    @Override // ru.pelraro.imageloader.BitmapDownloadedCallback
    public int getErrorRes() {
        return this.errorRes;
    }

    @Override // ru.pelraro.imageloader.BitmapDownloadedCallback
    public int getPlaceholderRes() {
        return this.placeholderRes;
    }

    @Override // ru.pelraro.imageloader.BitmapDownloadedCallback
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        BitmapDownloadedCallbackDelegate bitmapDownloadedCallbackDelegate = this.delegate;
        if (bitmapDownloadedCallbackDelegate != null) {
            bitmapDownloadedCallbackDelegate.onBitmapDownloaded(bitmap);
            return;
        }
        Mapper mapper = this.mapper;
        if (mapper != null) {
            getView().setImageDrawable(mapper.map(bitmap));
        } else {
            super.onResourceReady(bitmap, transition);
        }
    }

    /**
     * The value returned by getPlaceholderRes; it is 0 until this is called.
     */
    public void setPlaceholderRes(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    @Override // ru.pelraro.imageloader.BitmapDownloadedCallback
    public void onLoadFailed(@Nullable Drawable drawable) {
        BitmapDownloadedCallbackDelegate bitmapDownloadedCallbackDelegate = this.delegate;
        if (bitmapDownloadedCallbackDelegate != null) {
            bitmapDownloadedCallbackDelegate.onLoadFailed(drawable);
        } else {
            super.onLoadFailed(drawable);
        }
    }
}
