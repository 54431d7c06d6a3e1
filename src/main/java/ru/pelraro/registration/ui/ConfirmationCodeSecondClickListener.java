/*
 * Forwards clicks to the static onCodeSecondClick handler of the ConfirmationCodeFragment given at
 * construction, passing the clicked view along unchanged.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class ConfirmationCodeSecondClickListener implements View.OnClickListener {
    public final ConfirmationCodeFragment fragment;
    
    public ConfirmationCodeSecondClickListener(ConfirmationCodeFragment confirmationCodeFragment) {
        this.fragment = confirmationCodeFragment;
    }
    
    @Override
    public final void onClick(View view) {
        ConfirmationCodeFragment.onCodeSecondClick(this.fragment, view);
    }
}
