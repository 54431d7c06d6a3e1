/*
 * Turns a count into centred text. setCounter stores the value and asks for a redraw only when it
 * changes, and draw formats the value again on each pass. The constructor sets up the single paint
 * from the theme and screen metrics, and setAlpha and setColorFilter apply straight to that paint.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The unread counter of the letters list's toolbar: the number centred in the bounds, in the
 * theme's primary text colour; nothing while the counter is 0.
 */
public class CounterDrawable extends android.graphics.drawable.Drawable {

    private static final float TEXT_SIZE_SP = 14f;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private long counter;

    public CounterDrawable(Context context) {
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        try {
            // Only one attribute is requested, so index 0 reads it; opaque black is the fallback.
            paint.setColor(attrs.getColor(0, 0xFF000000));
        } finally {
            attrs.recycle();
        }
        // 14 sp is converted through the display metrics, so the text follows the user's font
        // scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCounter(long counter) {
        if (this.counter != counter) {
            this.counter = counter;
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Zero and negative counts draw nothing.
        if (counter <= 0) {
            return;
        }
        String text = String.valueOf(counter);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        Rect bounds = getBounds();
        // With centre alignment x is the middle; y is the baseline, half the measured text height
        // below the centre, so the digits sit vertically centred: for bounds 0..48 and text 10 px
        // high the baseline is 29.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() + textBounds.height() / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
