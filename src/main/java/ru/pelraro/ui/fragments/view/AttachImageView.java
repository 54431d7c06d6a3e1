package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AttachImageView extends ImageTransformerView {
    /**
     * Used as a rotation in degrees by postRotate, whatever the setDrawable parameter is called.
     */
    private int mRotate;

    public AttachImageView(Context context) {
        super(context);
    }

    public AttachImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //adjust initial transform matrix to orientation of an image
    private Matrix createInitialTransformMatrix() {
        final Matrix initialTransformMatrix = new Matrix();
        // Rotates about the origin, so mapped bounds can have negative coordinates. For example,
        // 200x100 at 90 maps to (-100, 0, 0, 200). The setRectToRect calls below work from the
        // mapped rect, so the offset is absorbed.
        initialTransformMatrix.postRotate(mRotate);

        return initialTransformMatrix;
    }

    private RectF getDrawableBounds() {
        Drawable drawable = getDrawable();
        // A null drawable gives an empty rect at the origin.
        int width = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int height = drawable == null ? 0 : drawable.getIntrinsicHeight();
        return new RectF(0f, 0f, width, height);
    }

    private Matrix getInverseTransformMatrix() {
        final Matrix inverseTransformMatrix = new Matrix();
        // If the matrix can't be inverted, invert leaves the new matrix as identity and returns
        // false. The result is then used unchanged.
        this.getTransformMatrix().invert(inverseTransformMatrix);
        return inverseTransformMatrix;
    }

    private RectF getTransformedDrawableBounds(Matrix matrix) {
        final RectF drawableBounds = getDrawableBounds();
        matrix.mapRect(drawableBounds);
        return drawableBounds;
    }

    //find visible part of the image after transforming initial image using transFormMatrix
    private RectF getVisibleImageRect(RectF visibleRectInImage, RectF imageBounds) {
        RectF result = new RectF(visibleRectInImage);
        RectF imageRect = new RectF(imageBounds);
        imageRect.offsetTo(0, 0);                                                                   //origin bounds of the image
        //transform visible part of the image, using inverted transformMatrix
        getInverseTransformMatrix().mapRect(result);

        // If there is no overlap, intersect returns false and leaves result unmapped and
        // unclipped.
        result.intersect(imageRect);                                                                //intersect transformed visible part with image bounds
        createInitialTransformMatrix().mapRect(result);
        return result;
    }

    @Override
    protected Matrix getFullScreenMatrix() {
        // Fits the whole rotated image into the view, centered. For a 200x100 image at 90 degrees
        // in a 400x400 view, the 100x200 bounds scale by 2 to 200x400 and are centered
        // horizontally.
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();
        final Matrix result = createInitialTransformMatrix();
        final RectF transformedDrawableBounds = getTransformedDrawableBounds(result);
        final Matrix fitToScreen = new Matrix();
        fitToScreen.setRectToRect(transformedDrawableBounds,
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        result.postConcat(fitToScreen);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the part of the image that was visible at the old size visible at the new size.
        // The transform is rebuilt from the rotation, not from the old matrix.
        // On the first layout there is no old size, so the whole image is fitted instead.
        if (oldw == 0 || oldh == 0) {
            setTransformMatrix(getFullScreenMatrix());
            return;
        }
        final RectF oldViewPort = new RectF(0f, 0f, oldw, oldh);
        final RectF newViewPort = new RectF(0f, 0f, w, h);

        final RectF visibleImageRect = getVisibleImageRect(oldViewPort, getDrawableBounds());
        final Matrix adjustImageToNewViewport = new Matrix();
        adjustImageToNewViewport.setRectToRect(visibleImageRect, newViewPort, Matrix.ScaleToFit.CENTER);
        final Matrix adjustedTransformMatrix = createInitialTransformMatrix();
        adjustedTransformMatrix.postConcat(adjustImageToNewViewport);
        setTransformMatrix(adjustedTransformMatrix);
    }

    public void setDrawable(BitmapDrawable drawable, int exifOrientation) {
        // Stored before the drawable is handed on. It is read whenever the matrices above are
        // rebuilt.
        mRotate = exifOrientation;
        super.setDrawable(drawable);
    }
}
