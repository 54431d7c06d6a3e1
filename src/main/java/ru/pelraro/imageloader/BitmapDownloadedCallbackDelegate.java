package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Takes over the result of a bitmap load in place of the target view's own display.
 */
public interface BitmapDownloadedCallbackDelegate {

    void onBitmapDownloaded(@NonNull Bitmap bitmap);

    void onLoadFailed(@Nullable Drawable errorDrawable);
}
