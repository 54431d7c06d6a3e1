/*
 * Forwards clicks to the static onCodeFifthClick handler of the ConfirmationCodeFragment given at
 * construction, passing the clicked view along unchanged.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class ConfirmationCodeFifthClickListener implements View.OnClickListener {
    public final ConfirmationCodeFragment fragment;
    
    public ConfirmationCodeFifthClickListener(ConfirmationCodeFragment confirmationCodeFragment) {
        this.fragment = confirmationCodeFragment;
    }
    
    @Override
    public final void onClick(View view) {
        ConfirmationCodeFragment.onCodeFifthClick(this.fragment, view);
    }
}
