/*
 * Forwards clicks to the static onCodeClick handler of the ConfirmationCodeFragment given at
 * construction, passing the clicked view along.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class ConfirmationCodeClickListener implements View.OnClickListener {
    public final ConfirmationCodeFragment fragment;
    
    public ConfirmationCodeClickListener(ConfirmationCodeFragment confirmationCodeFragment) {
        this.fragment = confirmationCodeFragment;
    }
    
    @Override
    public final void onClick(View view) {
        ConfirmationCodeFragment.onCodeClick(this.fragment, view);
    }
}
