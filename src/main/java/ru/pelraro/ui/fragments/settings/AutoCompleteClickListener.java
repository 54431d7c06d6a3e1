/*
 * Forwards a view click to the static AutoCompleteEditTextPreference.onAutoCompleteClick, passing
 * along the AutoCompleteTextView captured at construction and the clicked view.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;
import android.widget.AutoCompleteTextView;

public final class AutoCompleteClickListener implements View.OnClickListener {
    public final AutoCompleteTextView textView;

    public AutoCompleteClickListener(AutoCompleteTextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        AutoCompleteEditTextPreference.onAutoCompleteClick(textView,v);
    }
}
