/*
 * Wraps a call to the fragment's static runCodeAction so it can be posted or scheduled wherever a
 * Runnable is accepted.
 */
package ru.pelraro.registration.ui;

public final class ConfirmationCodeRunnable implements Runnable {
    public final ConfirmationCodeFragment fragment;
    
    public ConfirmationCodeRunnable(ConfirmationCodeFragment confirmationCodeFragment) {
        this.fragment = confirmationCodeFragment;
    }
    
    @Override
    public final void run() {
        ConfirmationCodeFragment.runCodeAction(this.fragment);
    }
}
