/*
 * Keeps a checked flag and, while it is set, adds state_checked to the view's drawable state, so a
 * selector drawable shows the checked image. setChecked refreshes that state only when the flag
 * changes. The checkable flag gates only toggle, so setChecked still works when it is off.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image (the flag and read marks of a letter) with a checked state that its drawable's
 * state_checked selects. While not checkable, toggle leaves the state as it is.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private boolean checkable = true;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        if (checkable) {
            setChecked(!checked);
        }
    }

    public void setCheckable(boolean checkable) {
        // Changes no state and redraws nothing; the current checked flag stays as it is.
        this.checkable = checkable;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The extra slot holds state_checked; without it mergeDrawableStates has no room to write
        // it.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
