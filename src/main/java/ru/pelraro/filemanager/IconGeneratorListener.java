package ru.pelraro.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Checkable;

/**
 * Draws the selection mark of a cell as the background of its check view, sized to the view: a
 * dimmed cell with a filled circle and a tick in the top right corner when checked, an empty ring
 * when not checked (only if drawUnchecked), nothing otherwise. As a layout change listener it draws
 * the mark again whenever the view's size changes.
 */
public class IconGeneratorListener implements View.OnLayoutChangeListener {
    private static final int DIM_COLOR = 0x4D000000;
    private static final int CIRCLE_COLOR = 0xFF168DE2;

    private final float density;
    private final boolean drawUnchecked;

    public IconGeneratorListener(Context context, boolean drawUnchecked) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.drawUnchecked = drawUnchecked;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            generateIcon(v);
        }
    }

    public void generateIcon(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        boolean checked = view instanceof Checkable && ((Checkable) view).isChecked();
        // Not laid out yet: the layout change callback draws it once the size is known.
        if (width <= 0 || height <= 0 || (!checked && !drawUnchecked)) {
            view.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        float radius = 10 * density;
        float margin = 6 * density;
        float cx = width - margin - radius;
        float cy = margin + radius;
        if (checked) {
            canvas.drawColor(DIM_COLOR);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CIRCLE_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(Color.WHITE);
            Path tick = new Path();
            tick.moveTo(cx - radius / 2, cy);
            tick.lineTo(cx - radius / 8, cy + radius / 3);
            tick.lineTo(cx + radius / 2, cy - radius / 3);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * density);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }
}
