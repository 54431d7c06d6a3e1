package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.DateFormat;
import java.util.Calendar;

import ru.pelraro.registration.ui.Checkable;
import ru.pelraro.registration.ui.ValueChecker;
import ru.pelraro.utils.ContextResourceProvider;

/**
 * Shows a chosen date (the birthday of the registration form) as text; its checked value is the
 * date in milliseconds. Until a date is set it holds none and fails any check.
 */
public class DateEditor extends AppCompatTextView implements Checkable<Long> {

    private Calendar mDate;
    private ValueChecker<Long> mChecker;

    public DateEditor(Context context) {
        super(context);
    }

    public DateEditor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public Calendar getDate() {
        return mDate == null ? null : (Calendar) mDate.clone();
    }

    public void setDate(Calendar date) {
        mDate = (Calendar) date.clone();
        setText(DateFormat.getDateInstance(DateFormat.LONG).format(mDate.getTime()));
    }

    @Override
    public void setValueChecker(ValueChecker<Long> checker) {
        mChecker = checker;
    }

    @Override
    public boolean checkValue() {
        if (mChecker == null) {
            return true;
        }
        return mDate != null
                && mChecker.check(mDate.getTimeInMillis(), ContextResourceProvider.fromContext(getContext()));
    }
}
