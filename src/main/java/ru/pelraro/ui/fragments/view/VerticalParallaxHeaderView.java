package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A header that scrolls at half the speed of the list below it: each new scroll offset of the list
 * moves the header up by half as much.
 */
public class VerticalParallaxHeaderView extends FrameLayout {

    private static final float PARALLAX_FACTOR = 0.5f;

    public VerticalParallaxHeaderView(Context context) {
        super(context);
    }

    public VerticalParallaxHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalParallaxHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param offset how far the list below has scrolled, in pixels
     */
    public void setScrollOffset(int offset) {
        setTranslationY(offset * PARALLAX_FACTOR);
    }
}
