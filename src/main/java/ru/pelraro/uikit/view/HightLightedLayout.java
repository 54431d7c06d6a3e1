/*
 * A frame whose drawable state carries state_highlighted while its flag is set, so its background
 * and children's selectors can match it; setHighlighted stores the flag and asks for a refresh,
 * and onCreateDrawableState adds the state when the refreshed state is rebuilt.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.my.mail.R;

/**
 * The row that holds a highlighted text: its background selector draws it differently while it
 * is highlighted (state_highlighted).
 */
public class HightLightedLayout extends FrameLayout {

    private static final int[] HIGHLIGHTED_STATE_SET = {R.attr.state_highlighted};

    private boolean highlighted;

    public HightLightedLayout(Context context) {
        super(context);
    }

    public HightLightedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HightLightedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a change triggers refreshDrawableState, which makes the view call onCreateDrawableState
     * again and redraw its drawables.
     */
    public void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            refreshDrawableState();
        }
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for the single highlighted
        // state.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (highlighted) {
            mergeDrawableStates(state, HIGHLIGHTED_STATE_SET);
        }
        return state;
    }
}
