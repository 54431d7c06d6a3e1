package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label of a registration form field: its text names the field in the error messages, and it
 * turns to the error state (activated) while the field's value is wrong.
 */
public class RegView extends AppCompatTextView implements RegViewInterface {

    public RegView(Context context) {
        super(context);
    }

    public RegView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        setActivated(visible);
    }

    @Override
    public String getLabel() {
        return getText().toString();
    }
}
