/*
 * A banner image target that toggles a companion TextView. The text view is shown when the image
 * fails and hidden when the image arrives. It is held weakly, and a cleared reference simply skips
 * the visibility change.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public class BigBannerImageDownloadedCallback extends BaseBitmapDownloadedCallback {
    private WeakReference<TextView> textViewRef;

    public BigBannerImageDownloadedCallback(ImageView imageView, TextView textView) {
        super(imageView);
        this.textViewRef = new WeakReference<>(textView);
    }

    @Override // ru.pelraro.imageloader.BaseBitmapDownloadedCallback
    public void onLoadFailed(@Nullable Drawable drawable) {
        TextView textView = this.textViewRef.get();
        if (textView != null) {
            // 0 is View.VISIBLE, so the text stands in for the missing image.
            textView.setVisibility(0);
        }
        // Failure clears the image without calling the superclass, so neither a delegate nor the
        // inherited failure handling runs.
        getView().setImageDrawable(null);
    }

    @Override // ru.pelraro.imageloader.BaseBitmapDownloadedCallback
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        TextView textView = this.textViewRef.get();
        if (textView != null) {
            // 8 is View.GONE, so the text takes no space once the image is present.
            textView.setVisibility(8);
        }
        super.onResourceReady(bitmap, transition);
    }
}
