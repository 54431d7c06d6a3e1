package ru.pelraro.ui.fragments.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tells whether a horizontal scroll at a point would be taken by a view under that point: walks
 * the visible children under (x, y), topmost first, and asks each whether it can scroll by dx.
 */
public class UnderlyingScrollabilityDetector {

    /**
     * @param view   the view whose children are searched
     * @param checkV whether the view itself is asked too
     * @param dx     the scroll distance; positive asks for scrolling towards the left edge
     * @param x      x in the view's coordinates
     * @param y      y in the view's coordinates
     */
    public boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                int childX = x + scrollX;
                int childY = y + scrollY;
                if (childX >= child.getLeft() && childX < child.getRight()
                        && childY >= child.getTop() && childY < child.getBottom()
                        && canScroll(child, true, dx, childX - child.getLeft(), childY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && view.canScrollHorizontally(-dx);
    }
}
