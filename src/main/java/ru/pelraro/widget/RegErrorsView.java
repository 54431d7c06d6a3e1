/*
 * Keeps the registration error messages in a list and mirrors each as a TextView child stacked
 * vertically, so the list and the children stay in step: addError appends to both and clearErrors
 * empties both. hide clears too, so a later show starts empty until errors are added again.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each registration error message as one line of text, in the order they were added.
 */
public class RegErrorsView extends LinearLayout implements RegErrorsViewInterface {

    private final List<String> mErrors = new ArrayList<>();

    public RegErrorsView(Context context) {
        this(context, null);
    }

    public RegErrorsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addError(String error) {
        // Null and repeated messages return before either list changes, so adding the same message
        // twice shows one line.
        if (error == null || mErrors.contains(error)) {
            return;
        }
        mErrors.add(error);
        TextView line = new TextView(getContext());
        line.setText(error);
        addView(line);
    }

    @Override
    public void clearErrors() {
        mErrors.clear();
        removeAllViews();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        clearErrors();
        setVisibility(GONE);
    }

    @Override
    public List<String> getErrorMessages() {
        // Callers get a copy, so changing it cannot make mErrors drift from the shown lines.
        return new ArrayList<>(mErrors);
    }
}
