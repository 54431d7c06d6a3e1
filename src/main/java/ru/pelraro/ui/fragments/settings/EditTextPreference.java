package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings screens' text preference: the platform one, with the text currently typed in its
 * dialog at hand.
 */
public class EditTextPreference extends android.preference.EditTextPreference {

    public EditTextPreference(Context context) {
        super(context);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text in the dialog's field, which is not yet the preference's value.
     */
    public String getEditTextValue() {
        return getEditText().getText().toString();
    }
}
