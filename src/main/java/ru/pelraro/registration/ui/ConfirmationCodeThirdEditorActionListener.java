/*
 * Forwards editor actions to the fragment's onCodeThirdEditorAction, returning its result so the
 * TextView knows whether the action was handled or should take its default behaviour.
 */
package ru.pelraro.registration.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class ConfirmationCodeThirdEditorActionListener implements TextView.OnEditorActionListener {
    public final ConfirmationCodeFragment fragment;
    
    public ConfirmationCodeThirdEditorActionListener(ConfirmationCodeFragment confirmationCodeFragment) {
        this.fragment = confirmationCodeFragment;
    }
    
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return ConfirmationCodeFragment.onCodeThirdEditorAction(this.fragment, textView, actionId, event);
    }
}
