/*
 * Draws one bitmap through a BitmapShader whose matrix is rebuilt on every bounds change, so
 * drawing itself only fills a rectangle or rounded rectangle with the shader paint. onBoundsChange
 * owns the shared state: it copies the bounds into drawRect and sets the shader's local matrix,
 * and draw reads both, skipping all work while the bounds are empty. Alpha and colour filter
 * changes go to the same paint and request a redraw.
 */
package ru.pelraro.ui.fragments.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A bitmap that fills whatever bounds it is given, scaled to cover them and centred (the overflow
 * is cut off), with the corners rounded by the given radius in pixels (0: square corners). Its
 * bounds can be animated: the picture is scaled again on each change.
 */
public class ScalableRoundDrawable extends android.graphics.drawable.Drawable {

    private final Bitmap bitmap;
    private final float cornerRadius;
    /**
     * Anti-aliasing smooths the rounded edge; bitmap filtering smooths the picture when the shader
     * scales it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader shader;
    private final Matrix matrix = new Matrix();
    private final RectF drawRect = new RectF();

    public ScalableRoundDrawable(Bitmap bitmap, int cornerRadius) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        // CLAMP repeats the edge pixels outside the bitmap; with the cover scale set in
        // onBoundsChange the bitmap spans the whole bounds.
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        drawRect.set(bounds);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        matrix.reset();
        // A zero-sized bitmap or empty bounds keeps the identity matrix, which also keeps the
        // ratios below from dividing by zero.
        if (width > 0 && height > 0 && !bounds.isEmpty()) {
            // The larger ratio makes the picture cover both sides: a 200x100 bitmap in 100x100
            // bounds gets scale max(0.5, 1) = 1, then dx = (100 - 200) / 2 = -50, so the middle
            // 100 columns show.
            float scale = Math.max(bounds.width() / (float) width, bounds.height() / (float) height);
            float dx = bounds.left + (bounds.width() - width * scale) / 2f;
            float dy = bounds.top + (bounds.height() - height * scale) / 2f;
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
        }
        // Set even when the matrix stays reset, so an old scale never outlives the bounds it was
        // made for.
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (drawRect.isEmpty()) {
            return;
        }
        if (cornerRadius > 0) {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(drawRect, paint);
        }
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

    /**
     * Translucent, since the rounded corners leave pixels undrawn and the alpha can be lowered.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Views that size themselves to their drawable get the bitmap's own pixel size.
     */
    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
