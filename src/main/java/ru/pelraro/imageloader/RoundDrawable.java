/*
 * Draws a bitmap clipped to a rounded rectangle by filling that rectangle with a BitmapShader. The
 * drawn rectangle is the drawable's bounds inset by the margin on every side. The matrix set from
 * outside goes to the shader, so it moves and scales the bitmap inside the rounded shape without
 * moving the shape itself. Alpha and color filter go to the paint.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class RoundDrawable extends Drawable {

    private static final boolean USE_VIGNETTE = false;

    private final RectF mRect = new RectF();
    private final Bitmap mBitmap;
    private final Paint mPaint;
    private final Matrix mMatrix = new Matrix();
    private final BitmapShader mBitmapShader;
    private final int mWidth;
    private final int mHeight;
    private final RoundDrawableConstantState mConstantState;
    private float mCornerRadius;
    private int mMargin;

    public RoundDrawable(Bitmap bitmap, float cornerRadius, int margin) {
        mCornerRadius = cornerRadius;
        // CLAMP repeats the bitmap's edge pixels wherever the rectangle reaches past the scaled
        // bitmap.
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        mBitmap = bitmap;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Anti-aliasing smooths the curved corners, and bitmap filtering smooths the image when
        // the shader matrix scales it.
        mPaint.setFilterBitmap(true);
        mPaint.setShader(mBitmapShader);

        mMargin = margin;
        // The intrinsic size is the bitmap's own pixel size and never changes.
        mWidth = mBitmap.getWidth();
        mHeight = mBitmap.getHeight();

        mConstantState = new RoundDrawableConstantState();
    }

    public RoundDrawable(BitmapDrawable drawable, float cornerRadius, int margin) {
        this(drawable.getBitmap(), cornerRadius, margin);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public ConstantState getConstantState() {
        return mConstantState;
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    public int getMargin() {
        return mMargin;
    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the rounded corners is left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public RectF getRect() {
        return mRect;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // For example, bounds 0,0,100,100 with margin 2 give the rectangle 2,2,98,98.
        mRect.set(bounds.left + mMargin, bounds.top + mMargin, bounds.right - mMargin, bounds.bottom
                - mMargin);
    }


    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidateSelf();
    }

    public void setMargin(int margin) {
        // The drawn rectangle is recomputed only on the next bounds change, so a new margin shows
        // up after that.
        this.mMargin = margin;
    }

    public void setMatrix(Matrix matrix) {
        // The copy kept in mMatrix is what getMatrix returns; the shader is what actually draws
        // with it.
        mMatrix.set(matrix);
        mBitmapShader.setLocalMatrix(matrix);
    }

    private class RoundDrawableConstantState extends ConstantState {

        RoundDrawableConstantState() {
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @Override
        public Drawable newDrawable() {
            // Copies carry the bitmap, the current radius and the margin, but not the shader
            // matrix.
            return new RoundDrawable(mBitmap, getCornerRadius(), mMargin);
        }
    }
}
