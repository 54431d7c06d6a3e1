package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import ru.pelraro.registration.ui.Checkable;
import ru.pelraro.registration.ui.ValueChecker;
import ru.pelraro.uikit.view.FontEditText;
import ru.pelraro.utils.ContextResourceProvider;

/**
 * The password field of the registration form: a font field that checks its text with the
 * checker the form gives it.
 */
public class RegCheckEditText extends FontEditText implements Checkable<String> {

    private ValueChecker<String> mChecker;

    public RegCheckEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValueChecker(ValueChecker<String> checker) {
        mChecker = checker;
    }

    @Override
    public boolean checkValue() {
        return mChecker == null
                || mChecker.check(getText().toString(), ContextResourceProvider.fromContext(getContext()));
    }
}
