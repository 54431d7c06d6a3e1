/*
 * Forwards editor actions from a text field to the fragment's handleEditorAction, returning its
 * result so the TextView knows whether the action was handled or should take its default
 * behaviour.
 */
package ru.pelraro.registration.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class RegistrationMailRuEditorActionListener implements TextView.OnEditorActionListener {
    public final RegistrationMailRuFragment fragment;
    
    public RegistrationMailRuEditorActionListener(RegistrationMailRuFragment registrationMailRuFragment) {
        this.fragment = registrationMailRuFragment;
    }
    
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return RegistrationMailRuFragment.handleEditorAction(this.fragment, textView, actionId, keyEvent);
    }
}
