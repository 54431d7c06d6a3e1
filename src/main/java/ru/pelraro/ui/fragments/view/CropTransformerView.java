package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The avatar cropper: a square frame in the middle of the view over a picture the user moves and
 * zooms. The picture starts covering the frame; outside the frame it is dimmed. The frame's side is
 * the avatar's size and getCropRect the frame's square in the picture's own pixels.
 */
public class CropTransformerView extends ImageTransformerView {

    /**
     * The frame leaves this share of the view's shorter side free around it.
     */
    private static final float FRAME_MARGIN = 0.1f;

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropTransformerView(Context context) {
        this(context, null);
    }

    public CropTransformerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropTransformerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The side of the frame, in the view's pixels.
     */
    public float getSize() {
        return Math.min(getWidth(), getHeight()) * (1 - 2 * FRAME_MARGIN);
    }

    private RectF getFrame() {
        float size = getSize();
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        return new RectF(left, top, left + size, top + size);
    }

    /**
     * The frame's square mapped back into the picture's pixels.
     */
    public Rect getCropRect() {
        Matrix inverse = new Matrix();
        getTransformMatrix().invert(inverse);
        RectF crop = getFrame();
        inverse.mapRect(crop);
        Rect result = new Rect();
        crop.round(result);
        return result;
    }

    /**
     * Turns the picture itself by the angle (clockwise degrees), so that what is cropped is the
     * turned picture.
     */
    public void rotate(int angle) {
        Drawable drawable = getDrawable();
        if (angle % 360 == 0 || !(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Matrix rotation = new Matrix();
        rotation.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        setDrawable(new BitmapDrawable(getResources(), rotated));
    }

    /**
     * Shows again a picture kept across the screen's recreation (already turned).
     */
    public void resumeDrawable(Drawable drawable) {
        setDrawable(drawable);
    }

    /**
     * The picture starts covering the frame, centred.
     */
    @Override
    protected Matrix getFullScreenMatrix() {
        Matrix result = new Matrix();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float size = getSize();
            float scale = Math.max(size / drawable.getIntrinsicWidth(), size / drawable.getIntrinsicHeight());
            result.postScale(scale, scale);
            result.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = getFrame();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(frame, framePaint);
    }
}
