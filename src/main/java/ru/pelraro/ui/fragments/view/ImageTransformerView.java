/*
 * One matrix maps the picture's intrinsic pixels into the view, and onDraw concatenates it before
 * drawing. The gesture callbacks post onto that matrix, so each pinch and drag adds to the ones
 * before. setDrawable and any size change replace it with getFullScreenMatrix, which subclasses
 * may override. getTransformMatrix returns the live matrix, so changes made through it show only
 * once the view is invalidated.
 */
package ru.pelraro.ui.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Shows one picture through a transform matrix that the user changes: pinching zooms around the
 * fingers and dragging moves the picture. A new picture, and {@link #restore()}, fit the whole
 * picture into the view ({@link #getFullScreenMatrix()}). A tap is the view's click and a long
 * press its long click.
 */
public class ImageTransformerView extends View {

    private final Matrix transformMatrix = new Matrix();
    @Nullable
    private Drawable drawable;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageTransformerView(Context context) {
        this(context, null);
    }

    public ImageTransformerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTransformerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is the change since the previous event, posted around the focus
                // point, so the spot between the fingers stays put: a factor of 1.1 at focus (100,
                // 100) moves the picture point at (200, 100) to (210, 100).
                transformMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector receiving the gesture, so scrolls,
                // taps and long presses can follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, hence the
                // negation: a finger moving 30 px right gives distanceX -30, and the picture moves
                // 30 px right.
                transformMatrix.postTranslate(-distanceX, -distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once no second tap follows, so a double tap produces no click.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    @Nullable
    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(@Nullable Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            // Bounds at the intrinsic size keep the picture in its own pixel space; only the
            // matrix places it in the view.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        restore();
    }

    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    public void setTransformMatrix(Matrix matrix) {
        // Copies the values, so later changes to the argument do not affect the view.
        transformMatrix.set(matrix);
        invalidate();
    }

    /**
     * Puts the picture back to fit the view.
     */
    public void restore() {
        setTransformMatrix(getFullScreenMatrix());
    }

    /**
     * The matrix that fits the whole picture into the view, centred.
     */
    protected Matrix getFullScreenMatrix() {
        Matrix result = new Matrix();
        // Without a drawable, or without an intrinsic size, the identity matrix is returned.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio: a 200×100 picture in a 400×400 view is scaled by 2
            // and moved down 100 px.
            result.setRectToRect(
                    new android.graphics.RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new android.graphics.RectF(0, 0, getWidth(), getHeight()),
                    Matrix.ScaleToFit.CENTER);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any zoom or pan is dropped on a resize, since the fit depends on the new width and
        // height.
        restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable != null) {
            int saveCount = canvas.save();
            canvas.concat(transformMatrix);
            drawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches both detectors, because the gesture detector is called before the ||
        // is evaluated. The superclass gets the event only when neither detector handled it.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }
}
