/*
 * An image view that rebuilds its image matrix from the drawable's intrinsic size, the new frame
 * size and imageRotation each time its frame is set.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.utils.resize.ImageResizeUtils;

public class AutoRotateImageView extends RecyclingImageView {

    private int imageRotation;

    public AutoRotateImageView(Context context) {
        super(context);
    }

    public AutoRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Matrix computeImageMatrix(int left, int top, int right, int bottom) {
        return ImageResizeUtils.createImageMatrix(
            getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth(),
            getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight(),
            right - left,
            bottom - top,
            getImageRotation());
    }

    public int getImageRotation() {
        return imageRotation;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The matrix is set before super.setFrame so it already matches the new size; with no
        // drawable, 0 by 0 is passed as the image size.
        setImageMatrix(computeImageMatrix(l, t, r, b));
        return super.setFrame(l, t, r, b);
    }
}
