/*
 * A RoundedBitmapDrawable that places its bitmap with the platform Gravity.apply. It reports a
 * rounded-rectangle outline that covers the same destination rect the bitmap is drawn into.
 */
package ru.pelraro.imageloader;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class AsyncRoundedBitmapDrawable21 extends RoundedBitmapDrawable {
    @Override // ru.pelraro.imageloader.RoundedBitmapDrawable
    void applyGravity(int gravity, int bitmapWidth, int bitmapHeight, Rect bounds, Rect outRect) {
        // The last argument 0 is the left-to-right layout direction, so relative gravities such as
        // START resolve to the left edge.
        Gravity.apply(gravity, bitmapWidth, bitmapHeight, bounds, outRect, 0);
    }

    @Override // android.graphics.drawable.Drawable
    public void getOutline(@NonNull Outline outline) {
        // The destination rect is refreshed before it is read, so the outline uses the rect
        // updateDstRect leaves for the current bounds.
        updateDstRect();
        outline.setRoundRect(this.dstRect, getCornerRadius());
    }
}
