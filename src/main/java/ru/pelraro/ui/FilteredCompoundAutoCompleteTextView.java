/*
 * An auto-complete compound text view whose filter list always ends with a SymbolsFilter, after
 * whatever filters a caller sets.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import java.util.Arrays;

import ru.pelraro.uikit.utils.SymbolsFilter;
import ru.pelraro.view.letterview.CompoundAutoCompleteTextView;

/**
 * Always appends a {@link SymbolsFilter} to the filters passed to
 * {@link android.widget.TextView#setFilters(InputFilter[])}.
 */
public class FilteredCompoundAutoCompleteTextView extends CompoundAutoCompleteTextView {

    public FilteredCompoundAutoCompleteTextView(Context context) {
        super(context);
    }

    public FilteredCompoundAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // A null array passes through with no SymbolsFilter added; otherwise the copy leaves the
        // caller's array untouched, so [LengthFilter] becomes [LengthFilter, SymbolsFilter].
        if (filters != null) {
            filters = Arrays.copyOf(filters, filters.length + 1);
            filters[filters.length - 1] = new SymbolsFilter();
        }
        super.setFilters(filters);
    }
}
