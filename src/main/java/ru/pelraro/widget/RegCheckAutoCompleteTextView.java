/*
 * Lets the registration form check the login field's text with a checker it supplies, and mark the
 * field as wrong through the view's activated state. The form sets the checker, calls checkValue,
 * then shows or clears the error with setErrorVisible, while the hint serves as the field's label
 * in error messages.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import ru.pelraro.registration.ui.Checkable;
import ru.pelraro.registration.ui.ValueChecker;
import ru.pelraro.utils.ContextResourceProvider;

/**
 * The login field of the registration form: suggests addresses, checks its text and shows an
 * error state (activated) while the text is wrong.
 */
public class RegCheckAutoCompleteTextView extends AppCompatAutoCompleteTextView
        implements Checkable<String>, RegViewInterface {

    private ValueChecker<String> mChecker;

    public RegCheckAutoCompleteTextView(Context context) {
        super(context);
    }

    public RegCheckAutoCompleteTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValueChecker(ValueChecker<String> checker) {
        mChecker = checker;
    }

    @Override
    public boolean checkValue() {
        // The text is read afresh on each call, so the check sees the latest typing; with no
        // checker set the value always passes.
        return mChecker == null
                || mChecker.check(getText().toString(), ContextResourceProvider.fromContext(getContext()));
    }

    @Override
    public void setErrorVisible(boolean visible) {
        setActivated(visible);
    }

    @Override
    public String getLabel() {
        // getHint is null when no hint was set, so the label falls back to an empty string.
        CharSequence hint = getHint();
        return hint == null ? "" : hint.toString();
    }

    public void setHintResource(@StringRes int resId) {
        setHint(resId);
    }
}
