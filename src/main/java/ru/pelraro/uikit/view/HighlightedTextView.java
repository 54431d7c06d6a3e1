package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.my.mail.R;

/**
 * A text (a folder or category name, a counter) that its colour and background selectors draw
 * differently while it is highlighted (state_highlighted), e.g. in the chosen row.
 */
public class HighlightedTextView extends AppCompatTextView {

    private static final int[] HIGHLIGHTED_STATE_SET = {R.attr.state_highlighted};

    private boolean highlighted;

    public HighlightedTextView(Context context) {
        super(context);
    }

    public HighlightedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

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
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (highlighted) {
            mergeDrawableStates(state, HIGHLIGHTED_STATE_SET);
        }
        return state;
    }
}
