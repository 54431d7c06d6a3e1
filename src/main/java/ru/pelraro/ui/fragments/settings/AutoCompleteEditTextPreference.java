package ru.pelraro.ui.fragments.settings;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

/**
 * The click handlers of a settings text field with suggestions (AutoCompleteClickListener,
 * AutoCompleteLongClickListener): a tap on the field opens its suggestions, so they can be picked
 * without typing first.
 */
public final class AutoCompleteEditTextPreference {

    private AutoCompleteEditTextPreference() {
    }

    /**
     * Opens the field's suggestions list.
     */
    public static void onAutoCompleteClick(AutoCompleteTextView textView, View view) {
        textView.showDropDown();
    }

    /**
     * Opens the suggestions list when the field has any and then consumes the long click; without
     * suggestions the long click is left to the field (text selection).
     */
    public static boolean onAutoCompleteLongClick(AutoCompleteTextView textView, View view) {
        ListAdapter adapter = textView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return false;
        }
        textView.showDropDown();
        return true;
    }
}
