/*
 * Forwards focus changes to the fragment's handleEmailFocusChange, passing the view and whether it
 * just gained or lost focus, so the fragment can react on either transition.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class RegistrationMailRuFocusChangeListener implements View.OnFocusChangeListener {
    public final RegistrationMailRuFragment fragment;
    
    public RegistrationMailRuFocusChangeListener(RegistrationMailRuFragment registrationMailRuFragment) {
        this.fragment = registrationMailRuFragment;
    }
    
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        RegistrationMailRuFragment.handleEmailFocusChange(this.fragment, view, hasFocus);
    }
}
