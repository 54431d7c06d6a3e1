package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.widget.PhoneEditor;

/**
 * The phone entry field of the account settings screens; it behaves as the sign-in screens'
 * PhoneEditor.
 */
public class RegPhoneEditor extends PhoneEditor {

    public RegPhoneEditor(Context context) {
        super(context);
    }

    public RegPhoneEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
