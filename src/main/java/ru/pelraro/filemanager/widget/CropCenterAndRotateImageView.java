package ru.pelraro.filemanager.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import ru.pelraro.uikit.view.RecyclingImageView;

/**
 * A gallery cell's picture: turned by the orientation the picture was taken in, then scaled to
 * fill the cell and centred, its edges cut off as needed.
 */
public class CropCenterAndRotateImageView extends RecyclingImageView {

    private int orientation;

    public CropCenterAndRotateImageView(Context context) {
        super(context);
    }

    public CropCenterAndRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropCenterAndRotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Places the picture by this view's own matrix. */
    public void init() {
        setScaleType(ScaleType.MATRIX);
    }

    /** Degrees clockwise, as the media store keeps them (0, 90, 180 or 270). */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        boolean turned = orientation % 180 != 0;
        float turnedWidth = turned ? height : width;
        float turnedHeight = turned ? width : height;
        float scale = Math.max(viewWidth / turnedWidth, viewHeight / turnedHeight);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-width / 2f, -height / 2f);
        matrix.postRotate(orientation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        setImageMatrix(matrix);
    }
}
