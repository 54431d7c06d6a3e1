/*
 * Forwards checked-state changes of a compound button to the fragment's
 * handlePasswordVisibilityChanged, passing the button and its new checked state so the handler can
 * react.
 */
package ru.pelraro.registration.ui;

import android.widget.CompoundButton;

public final class RegistrationMailRuCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final RegistrationMailRuFragment fragment;
    
    public RegistrationMailRuCheckedChangeListener(RegistrationMailRuFragment registrationMailRuFragment) {
        this.fragment = registrationMailRuFragment;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        RegistrationMailRuFragment.handlePasswordVisibilityChanged(this.fragment, compoundButton, isChecked);
    }
}
