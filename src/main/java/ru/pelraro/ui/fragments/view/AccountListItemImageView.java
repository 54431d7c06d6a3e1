package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

public class AccountListItemImageView extends AccountImageView {

    private final Matrix matrix = new Matrix();

    public AccountListItemImageView(Context context) {
        super(context);
    }

    public AccountListItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void centerScaledImage(int viewWidth, int viewHeight, RectF drawableRect, float scaleFactor) {
        // Maps drawableRect in place through the current matrix before the new scale is added, so
        // the centering offset below is computed from that mapped size times the new scale.
        getDisplayMatrix().mapRect(drawableRect);
        getDisplayMatrix().postScale(scaleFactor, scaleFactor);
        getDisplayMatrix().postTranslate((viewWidth - drawableRect.width() * scaleFactor) / 2F,
                (viewHeight - drawableRect.height() * scaleFactor) / 2F);
    }

    @Override
    public final Matrix getImageMatrix() {
        return getDisplayMatrix();
    }

    @Override
    protected final Matrix getDisplayMatrix() {
        // Always returns this one instance, so getImageMatrix and getDisplayMatrix share it and an
        // edit through either is seen by both.
        return matrix;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
