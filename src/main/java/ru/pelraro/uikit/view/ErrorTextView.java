package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.my.mail.R;

/**
 * A label (e.g. the size of a letter's attachments) that its colour selector draws as an error
 * while the error state (state_error) is on.
 */
public class ErrorTextView extends AppCompatTextView {

    private static final int[] ERROR_STATE_SET = {R.attr.state_error};

    private boolean errorState;

    public ErrorTextView(Context context) {
        super(context);
    }

    public ErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setErrorState(boolean errorState) {
        if (this.errorState != errorState) {
            this.errorState = errorState;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (errorState) {
            mergeDrawableStates(state, ERROR_STATE_SET);
        }
        return state;
    }
}
