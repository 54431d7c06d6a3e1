/*
 * Forwards clicks to the static onCodeThirdClick handler of the ConfirmationCodeFragment given at
 * construction, passing the clicked view along unchanged.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class ConfirmationCodeThirdClickListener implements View.OnClickListener {
    public final ConfirmationCodeFragment fragment;
    
    public ConfirmationCodeThirdClickListener(ConfirmationCodeFragment confirmationCodeFragment) {
        this.fragment = confirmationCodeFragment;
    }
    
    @Override
    public final void onClick(View view) {
        ConfirmationCodeFragment.onCodeThirdClick(this.fragment, view);
    }
}
