package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An account picture that fills its view: the drawable is scaled by the larger of the width and
 * height ratios and centred (subclasses may place it otherwise) each time the view's frame or
 * image changes.
 */
public class AccountImageView extends AppCompatImageView {

    private final Matrix displayMatrix = new Matrix();

    public AccountImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public AccountImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateDisplayMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateDisplayMatrix();
    }

    private void updateDisplayMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF drawableRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        float scaleFactor = Math.max(viewWidth / drawableRect.width(), viewHeight / drawableRect.height());
        getDisplayMatrix().reset();
        centerScaledImage(viewWidth, viewHeight, drawableRect, scaleFactor);
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Scales the display matrix by scaleFactor and centres the scaled drawable in the view.
     */
    protected void centerScaledImage(int viewWidth, int viewHeight, RectF drawableRect, float scaleFactor) {
        getDisplayMatrix().postScale(scaleFactor, scaleFactor);
        getDisplayMatrix().postTranslate((viewWidth - drawableRect.width() * scaleFactor) / 2F,
                (viewHeight - drawableRect.height() * scaleFactor) / 2F);
    }

    protected Matrix getDisplayMatrix() {
        return displayMatrix;
    }
}
