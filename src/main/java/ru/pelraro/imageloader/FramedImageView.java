/*
 * A CropImageView that paints a frame drawable over its image, inside the padding. The frame comes
 * from the view's XML attribute at construction. If there is none, initFrame can later take the
 * frame from the theme. hasFrame mirrors whether a frame drawable is present. onDraw paints the
 * image first and the frame second.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class FramedImageView extends CropImageView {
    private Drawable frameDrawable;
    private boolean hasFrame;

    public FramedImageView(Context context) {
        this(context, null);
    }

    public FramedImageView(Context context, AttributeSet attributeSet) {
        // Passes 0 as the default style attribute straight to the three-argument constructor,
        // rather than going through CropImageView's two-argument constructor and its style.
        this(context, attributeSet, 0);
    }

    public FramedImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readAttributes(attributeSet);
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.FramedImageView, 0, 0);
            this.frameDrawable = typedArray.getDrawable(R.styleable.FramedImageView_frameDrawable);
            // hasFrame is true exactly when the attribute produced a drawable.
            boolean hasFrame = true;
            if (this.frameDrawable == null) {
                hasFrame = false;
            }
            this.hasFrame = hasFrame;
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * A view whose layout gave no frame takes the frame of its theme (the frameDrawable
     * attribute), if the theme has one.
     */
    public void initFrame() {
        // A frame already supplied by the layout is kept, and a call after a successful lookup
        // does nothing.
        if (this.frameDrawable == null) {
            // Resolves this one attribute against the theme alone, so index 0 of the result is
            // that attribute.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.frameDrawable});
            try {
                this.frameDrawable = typedArray.getDrawable(0);
            } finally {
                typedArray.recycle();
            }
            this.hasFrame = this.frameDrawable != null;
            // Forces a redraw so the newly found frame appears.
            invalidate();
        }
    }

    protected void drawFrame(Canvas canvas) {
        if (this.hasFrame && this.frameDrawable != null) {
            // Bounds are set on every draw so the frame follows size and padding changes. The
            // drawable state is copied so state-list frames match pressed or focused states.
            this.frameDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            this.frameDrawable.setState(getDrawableState());
            this.frameDrawable.draw(canvas);
        }
    }

    protected void drawImage(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // The image is drawn first and the frame second, so the frame sits on top.
        drawImage(canvas);
        drawFrame(canvas);
    }
}
