/*
 * Forwards editor actions from a text field to the fragment's onCodeEditorAction, returning its
 * result so the TextView knows whether the action was handled or should take its default
 * behaviour.
 */
package ru.pelraro.registration.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class ConfirmationCodeEditorActionListener implements TextView.OnEditorActionListener {
    public final ConfirmationCodeFragment fragment;
    
    public ConfirmationCodeEditorActionListener(ConfirmationCodeFragment confirmationCodeFragment) {
        this.fragment = confirmationCodeFragment;
    }
    
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return ConfirmationCodeFragment.onCodeEditorAction(this.fragment, textView, actionId, event);
    }
}
