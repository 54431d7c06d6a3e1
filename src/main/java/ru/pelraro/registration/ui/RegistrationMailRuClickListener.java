/*
 * Forwards clicks to the fragment's static handleBirthdayClick handler, passing the clicked view
 * along unchanged to the fragment given at construction.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class RegistrationMailRuClickListener implements View.OnClickListener {
    public final RegistrationMailRuFragment fragment;
    
    public RegistrationMailRuClickListener(RegistrationMailRuFragment registrationMailRuFragment) {
        this.fragment = registrationMailRuFragment;
    }
    
    @Override
    public final void onClick(View view) {
        RegistrationMailRuFragment.handleBirthdayClick(this.fragment, view);
    }
}
