/*
 * Checks a radio group's selection with the checker the registration form supplies, passing
 * getCheckedRadioButtonId, which is -1 when nothing is selected, so a checker can reject an empty
 * choice.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import ru.pelraro.registration.ui.Checkable;
import ru.pelraro.registration.ui.ValueChecker;
import ru.pelraro.utils.ContextResourceProvider;

/**
 * A radio group whose value (the id of the checked button, -1 for none) is checked like a field.
 */
public class RegCheckRadioGroup extends RadioGroup implements Checkable<Integer> {

    private ValueChecker<Integer> mChecker;

    public RegCheckRadioGroup(Context context) {
        super(context);
    }

    public RegCheckRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValueChecker(ValueChecker<Integer> checker) {
        mChecker = checker;
    }

    @Override
    public boolean checkValue() {
        // With no checker set the group passes; otherwise the checker also gets a resource
        // provider built from this view's context on each call.
        return mChecker == null
                || mChecker.check(getCheckedRadioButtonId(), ContextResourceProvider.fromContext(getContext()));
    }
}
