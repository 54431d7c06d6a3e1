/*
 * Download callback that shows a loaded thumbnail in an attachment row and resizes the row's
 * container to suit it. The holder is reached only through a WeakReference, so a result that
 * arrives after the holder has been collected is dropped. On success the bitmap replaces the
 * current drawable, cross-fading over 200 ms if one was already shown. The container then gets a
 * fixed height from resources and a width from computeWidth, which scales and clamps it.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.ui.fragments.view.AutoRotateImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ThumbnailLoadedListener")
public class ThumbnailLoadedListener extends BaseBitmapDownloadedCallback {

    private static final Log log = Log.getLog(ThumbnailLoadedListener.class);

    /**
     * Pixel sizes read once from dimension resources; height is both the row's height and the
     * limit above which the width is scaled down.
     */
    private final int minWidth;
    private final int maxWidth;
    private final int height;
    private final WeakReference<AttachViewBinder.AttachViewHolder> holderRef;

    public ThumbnailLoadedListener(Context context,
                                   AttachViewBinder.AttachViewHolder holder,
                                   MailAppAnalytics analytics,
                                   AttachLocation location) {
        // The base callback gets the thumbnail view directly, while this class reaches the rest of
        // the holder only through holderRef.
        super(holder.thumbnail);
        Resources res = context.getResources();
        minWidth = res.getDimensionPixelOffset(R.dimen.attachment_min_width);
        maxWidth = res.getDimensionPixelOffset(R.dimen.attachment_max_width);
        height = res.getDimensionPixelOffset(R.dimen.attachment_height);

        // Held weakly so that this pending callback does not keep the holder alive.
        this.holderRef = new WeakReference<>(holder);
    }

    /**
     * Example with height 200, min 100 and max 300: 600x400 gives 600*(200/400)=300 and stays 300;
     * 150x100 is not scaled and stays 150; 1000x400 gives 500, clamped to 300. Because min is
     * applied before max, maxWidth wins if minWidth ever exceeds it.
     */
    private int computeWidth(float width, float height) {
        // Scale the width in proportion when the height exceeds the target height.
        if (height > this.height) {
            // this.height is an int but height is a float, so the ratio is float division, not
            // integer truncation.
            width = Math.round(width * (this.height / height));
        }
        // Limit the image between min and max width
        width = Math.max(minWidth, width);
        width = Math.min(maxWidth, width);
        return Math.round(width);
    }

    private int widthForBitmap(Bitmap bitmap) {
        return computeWidth(bitmap.getWidth(), bitmap.getHeight());
    }

    private int widthForMatrix(Matrix matrix) {
        // getValues fills all nine entries of the 3x3 matrix, so the array needs nine slots.
        float[] values = new float[9];
        matrix.getValues(values);
        // Translation components of the matrix.
        float width = values[Matrix.MTRANS_X];
        float height = values[Matrix.MTRANS_Y];
        return computeWidth(width, height);
    }

    private void applyLayoutParams(AutoRotateImageView image, Bitmap bitmap, View view) {
        int width;
        // Rotation 0 uses the bitmap's own size; any other rotation takes its numbers from the
        // view's current image matrix.
        if (image.getImageRotation() == 0) {
            width = widthForBitmap(bitmap);
        } else {
            width = widthForMatrix(image.getImageMatrix());
        }
        // Only the width varies; the height is always the resource height.
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    @Override
    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // Null once the holder has been collected, in which case the result is ignored.
        AttachViewBinder.AttachViewHolder holder = holderRef.get();
        if (holder != null) {
            BitmapDrawable drawable = new BitmapDrawable(holder.thumbnail.getResources(), bitmap);
            log.d("holder.mThumbnail.getDrawable() = " + holder.thumbnail.getDrawable() + " bitmap = " + bitmap);
            // A cross-fade needs an existing first layer, so it runs only when something is
            // already shown; a first load sets the bitmap directly.
            if (holder.thumbnail.getDrawable() != null) {
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{holder.thumbnail.getDrawable(), drawable});
                transitionDrawable.setCrossFadeEnabled(true);
                holder.thumbnail.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(200);
            } else {
                holder.thumbnail.setImageDrawable(drawable);
            }
            // These steps follow the image swap, and resizing comes last, after the new drawable
            // is in place.
            holder.thumbnail.setBackgroundResource(R.drawable.preview_animation);
            holder.icon.setImageDrawable(null);
            holder.attachFrame.setVisibility(View.VISIBLE);
            applyLayoutParams(holder.thumbnail, bitmap, holder.internalContainer);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }
}
