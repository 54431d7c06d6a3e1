/*
 * Draws the bitmap through a clamped BitmapShader into a rounded rectangle, placed by the
 * subclass's applyGravity. The destination rectangle and shader matrix are computed lazily by
 * updateDstRect on the next draw. They are recomputed only after setBitmap or a bounds change
 * marks them dirty. Alpha and color filter go straight to the one Paint, and opacity is always
 * reported as translucent because the rounded corners leave pixels uncovered.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A bitmap drawn with rounded corners, placed in the bounds by gravity (filling them by default).
 * The bitmap may arrive after the drawable is shown (an image still loading): until then nothing
 * is drawn. Subclasses say how gravity is applied on their platform level.
 */
public abstract class RoundedBitmapDrawable extends Drawable {

    /**
     * Bitmap filtering smooths the scaled image, and anti-aliasing smooths the rounded edge.
     */
    private static final int DEFAULT_PAINT_FLAGS = Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG;

    /** Where the bitmap goes inside the bounds; current after updateDstRect. */
    final Rect dstRect = new Rect();
    private final RectF dstRectF = new RectF();
    private final Paint paint = new Paint(DEFAULT_PAINT_FLAGS);
    private final Matrix shaderMatrix = new Matrix();
    @Nullable
    private Bitmap bitmap;
    private float cornerRadius;
    private int gravity = Gravity.FILL;
    /**
     * Starts true so the first draw computes the rectangle. It is cleared only at the end of
     * updateDstRect.
     */
    private boolean dstRectDirty = true;

    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP repeats edge pixels if the rectangle reaches past the bitmap. A null bitmap also
        // removes the shader, so no reference to the old bitmap stays in the paint.
        paint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        dstRectDirty = true;
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // The radius is read at every draw, so changing it leaves the rectangle clean.
        invalidateSelf();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    abstract void applyGravity(int gravity, int bitmapWidth, int bitmapHeight, Rect bounds, Rect outRect);

    void updateDstRect() {
        if (!dstRectDirty) {
            return;
        }
        // Without a bitmap, the bounds' own size is handed to applyGravity.
        int width = bitmap != null ? bitmap.getWidth() : getBounds().width();
        int height = bitmap != null ? bitmap.getHeight() : getBounds().height();
        applyGravity(gravity, width, height, getBounds(), dstRect);
        dstRectF.set(dstRect);
        if (bitmap != null && paint.getShader() != null) {
            shaderMatrix.setTranslate(dstRectF.left, dstRectF.top);
            // The scale is applied before the shift. Example: a 100x50 bitmap placed into a
            // 200x100 rectangle at (10, 20) is scaled by 2 in both directions, and its pixel (0,
            // 0) lands at (10, 20).
            shaderMatrix.preScale(dstRectF.width() / bitmap.getWidth(), dstRectF.height() / bitmap.getHeight());
            paint.getShader().setLocalMatrix(shaderMatrix);
        }
        dstRectDirty = false;
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        // Only marks the rectangle dirty; the work waits for the next draw.
        dstRectDirty = true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        updateDstRect();
        canvas.drawRoundRect(dstRectF, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the view there is no intrinsic size yet, while the bitmap has not arrived.
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }
}
