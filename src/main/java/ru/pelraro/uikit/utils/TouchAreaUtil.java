package ru.pelraro.uikit.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Grows the area where a small view takes touches beyond its bounds, through a TouchDelegate on
 * its parent. The parent holds one delegate, so one expanded child per parent.
 */
public final class TouchAreaUtil {

    private TouchAreaUtil() {
    }

    public static void expandTouchArea(View view, int extra) {
        expandTouchArea(view, extra, extra, extra, extra);
    }

    /**
     * The bounds are taken once the parent has laid the view out.
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.left -= left;
                area.top -= top;
                area.right += right;
                area.bottom += bottom;
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }

    public static void resetTouchArea(View view) {
        View parent = (View) view.getParent();
        if (parent != null) {
            parent.setTouchDelegate(null);
        }
    }
}
