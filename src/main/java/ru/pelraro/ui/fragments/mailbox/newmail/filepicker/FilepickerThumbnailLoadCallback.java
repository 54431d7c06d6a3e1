/*
 * Updates one thumbnail grid cell when its image load completes. If no bitmap arrived it shows a
 * tinted broken-image icon; otherwise it sets the drawable and, when the cell's aspect layout
 * reports a new ratio, recomputes the cell width from the image proportions. The holder is held
 * weakly, so a result that arrives after the holder is collected does nothing. Widths are clamped
 * between the minWidth and maxWidth given at construction.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.filemanager.thumbsource.Thumbnail;

public class FilepickerThumbnailLoadCallback implements ThumbnailLoadCallback {

    private WeakReference<ThumbnailsAdapter.ThumbnailHolder> holderRef;
    private final int minWidth;
    private final int maxWidth;

    public FilepickerThumbnailLoadCallback(ThumbnailsAdapter.ThumbnailHolder holder, int minWidth, int maxWidth) {
        this.holderRef = new WeakReference<>(holder);
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    /**
     * A 90 or 270 degree rotation swaps the axes: a 400x300 bitmap at 90 becomes 300x400.
     */
    private Point getOrientedSize(Bitmap bitmap, int orientation) {
        if (orientation == 90 || orientation == 270) {
            return new Point(bitmap.getHeight(), bitmap.getWidth());
        }
        return new Point(bitmap.getWidth(), bitmap.getHeight());
    }

    private void resizeLayout(AspectRatioFrameLayout layout, int originalWidth, int originalHeight) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Keeps the height and scales the width by the image ratio; the 1f forces float math so
        // the ratio is not truncated. Example: height 200 with a 300x400 image gives 150, which
        // stays 150 within min 100 and max 400.
        int newWidth = (int) (1f * layoutParams.height * originalWidth / originalHeight);
        layoutParams.width = Math.max(minWidth, Math.min(maxWidth, newWidth));
        layout.setLayoutParams(layoutParams);
    }

    private void showBrokenImage(@NonNull ThumbnailsAdapter.ThumbnailHolder holder) {
        Context context = holder.getAspectLayout().getContext();
        Drawable brokenImage = context.getDrawable(R.drawable.browser_broken_image);
        // If the drawable can't be loaded, the cell is left as it was.
        if (brokenImage != null) {
            brokenImage.setTint(ContextCompat.getColor(context, R.color.icon_light));
            holder.getThumbnail().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.getThumbnail().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.bg_secondary)));
            holder.getThumbnail().setImageDrawable(brokenImage);
        }
    }

    @Override
    public void onThumbnailLoaded(@Nullable BitmapDrawable drawable, Thumbnail thumbnail, ImageView imageView) {
        ThumbnailsAdapter.ThumbnailHolder holder = holderRef.get();
        if (holder != null) {
            // A drawable without a bitmap is treated the same as a failed load.
            if (drawable == null || drawable.getBitmap() == null) {
                showBrokenImage(holder);
            } else {
                // Replaces the CENTER_INSIDE scale type that showBrokenImage sets, in case this
                // holder showed the broken icon earlier.
                holder.getThumbnail().setScaleType(ImageView.ScaleType.MATRIX);
                holder.getThumbnail().setImageDrawable(drawable);
                AspectRatioFrameLayout frameLayout = holder.getAspectLayout();
                // The layout is only resized when the aspect ratio actually changed. Note that
                // resizeLayout is passed the oriented bitmap size.
                Point orientedSize = getOrientedSize(drawable.getBitmap(), holder.getThumbnail().getOrientation());
                if (frameLayout.updateAspectRatio(orientedSize)) {
                    resizeLayout(frameLayout, orientedSize.x, orientedSize.y);
                }
            }
        }
    }
}
