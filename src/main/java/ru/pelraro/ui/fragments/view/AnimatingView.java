/*
 * A View that paints one externally supplied Drawable over its own content and redraws whenever
 * that drawable invalidates itself, which lets a Drawable animate inside it. The drawable's bounds
 * are not set here; size changes are forwarded to an optional listener, where the owner can learn
 * the new size.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AnimatingView extends View {
    private Drawable drawable;
    private OnSizeChangeListener sizeChangeListener;


    public AnimatingView(Context context) {
        this(context, null);
    }

    public AnimatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Registering as callback routes the drawable's invalidateSelf to invalidateDrawable
        // below, which redraws the whole view.
        drawable.setCallback(this);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        sizeChangeListener = onSizeChangeListener;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
