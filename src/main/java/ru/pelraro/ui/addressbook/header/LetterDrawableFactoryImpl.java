/*
 * The factory resolves one text colour from the theme when it is built and hands it to every
 * LetterDrawable it makes. Each drawable sizes and centres its letter from its current bounds at
 * draw time, so it redraws correctly after setBounds changes them.
 */
package ru.pelraro.ui.addressbook.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.color.MaterialColors;

/**
 * Draws a section's initial centred in the divider's bounds, in the theme's secondary text colour
 * at half the bounds' height. A missing initial draws nothing.
 */
public class LetterDrawableFactoryImpl implements LetterDrawableFactory {

    private final int textColor;

    public LetterDrawableFactoryImpl(Context context) {
        // The grey default is used when the theme does not resolve textColorSecondary.
        textColor = MaterialColors.getColor(context, android.R.attr.textColorSecondary, 0xFF808080);
    }

    @Override
    public Drawable create(@Nullable String initial) {
        return new LetterDrawable(initial == null ? "" : initial, textColor);
    }

    private static final class LetterDrawable extends Drawable {

        private final String letter;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect textBounds = new Rect();

        LetterDrawable(String letter, int color) {
            this.letter = letter;
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            if (letter.isEmpty() || bounds.isEmpty()) {
                return;
            }
            // The text is half the bounds' height: bounds 48 px tall give 24 px text.
            paint.setTextSize(bounds.height() / 2f);
            paint.getTextBounds(letter, 0, letter.length(), textBounds);
            // drawText takes the baseline as its y. Subtracting the glyph's own vertical centre,
            // which is negative for a letter above the baseline, puts the letter's middle on the
            // bounds' middle. With textBounds from -17 to 0, the baseline lands 8.5 px below the
            // centre.
            canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - textBounds.exactCenterY(), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
