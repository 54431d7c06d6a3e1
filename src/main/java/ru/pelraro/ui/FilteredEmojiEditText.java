/*
 * An emoji edit text that adds a SymbolsFilter after any filters a caller sets.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import github.ankushsachdeva.emojicon.EmojiEditText;

import java.util.Arrays;

import ru.pelraro.uikit.utils.SymbolsFilter;

/**
 * Always appends a {@link SymbolsFilter} to the filters passed to
 * {@link android.widget.TextView#setFilters(InputFilter[])}.
 */
public class FilteredEmojiEditText extends EmojiEditText {

    public FilteredEmojiEditText(Context context) {
        super(context);
    }

    public FilteredEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Null is passed through as is; otherwise the caller's array is copied one slot longer and
        // SymbolsFilter fills the new last slot.
        if (filters != null) {
            filters = Arrays.copyOf(filters, filters.length + 1);
            filters[filters.length - 1] = new SymbolsFilter();
        }
        super.setFilters(filters);
    }
}
