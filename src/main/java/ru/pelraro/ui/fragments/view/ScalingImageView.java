package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that, once initScaling has run and while its scale type is MATRIX, turns its image by
 * the image's rotation and scales it to fill the view, centred (a centre crop of the turned image).
 * The image size stands in for the drawable's own size when the drawable reports none.
 */
public class ScalingImageView extends ImageView {
    private final Matrix scaleMatrix = new Matrix();
    private boolean scalingEnabled;
    private int rotation;
    private Point imageSize;

    public ScalingImageView(Context context) {
        this(context, null);
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initScaling() {
        scalingEnabled = true;
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Rotation of the image in degrees (0, 90, 180 or 270).
     */
    public void setImageRotation(int rotation) {
        this.rotation = rotation;
        updateMatrix();
    }

    public int getOrientation() {
        return rotation;
    }

    public void setImageSize(Point imageSize) {
        this.imageSize = imageSize;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (!scalingEnabled || getScaleType() != ScaleType.MATRIX || drawable == null
                || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if ((width <= 0 || height <= 0) && imageSize != null) {
            width = imageSize.x;
            height = imageSize.y;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        scaleMatrix.reset();
        // Turn around the image centre, then fit the turned bounds.
        scaleMatrix.postRotate(rotation, width / 2f, height / 2f);
        RectF turned = new RectF(0, 0, width, height);
        scaleMatrix.mapRect(turned);
        float scale = Math.max(viewWidth / turned.width(), viewHeight / turned.height());
        scaleMatrix.postTranslate(-turned.left, -turned.top);
        scaleMatrix.postScale(scale, scale);
        scaleMatrix.postTranslate((viewWidth - turned.width() * scale) / 2f,
                (viewHeight - turned.height() * scale) / 2f);
        setImageMatrix(scaleMatrix);
    }
}
