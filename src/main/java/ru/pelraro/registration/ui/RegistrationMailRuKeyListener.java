/*
 * Forwards key events to the fragment's handleNextKey and returns its result; returning true
 * consumes the key, false lets the view process it normally.
 */
package ru.pelraro.registration.ui;

import android.view.KeyEvent;
import android.view.View;

public final class RegistrationMailRuKeyListener implements View.OnKeyListener {
    public final RegistrationMailRuFragment fragment;
    
    public RegistrationMailRuKeyListener(RegistrationMailRuFragment registrationMailRuFragment) {
        this.fragment = registrationMailRuFragment;
    }
    
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return RegistrationMailRuFragment.handleNextKey(this.fragment, view, keyCode, keyEvent);
    }
}
