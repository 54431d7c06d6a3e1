/*
 * Forwards a long click to AutoCompleteEditTextPreference.onAutoCompleteLongClick with the stored
 * AutoCompleteTextView, and returns its boolean unchanged to Android as the long-click-consumed
 * flag.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;
import android.widget.AutoCompleteTextView;

public final class AutoCompleteLongClickListener implements View.OnLongClickListener {
    public final AutoCompleteTextView textView;

    public AutoCompleteLongClickListener(AutoCompleteTextView textView) {
        this.textView = textView;
    }

    @Override
    public final boolean onLongClick(View v) {
        return AutoCompleteEditTextPreference.onAutoCompleteLongClick(textView,v);
    }
}
