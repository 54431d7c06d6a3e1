/*
 * Forwards clicks to the static onCodeFourthClick handler of the ConfirmationCodeFragment given at
 * construction, passing the clicked view along unchanged.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class ConfirmationCodeFourthClickListener implements View.OnClickListener {
    public final ConfirmationCodeFragment fragment;
    
    public ConfirmationCodeFourthClickListener(ConfirmationCodeFragment confirmationCodeFragment) {
        this.fragment = confirmationCodeFragment;
    }
    
    @Override
    public final void onClick(View view) {
        ConfirmationCodeFragment.onCodeFourthClick(this.fragment, view);
    }
}
