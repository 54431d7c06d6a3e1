/*
 * Runnable that calls ValidatePinOverflowErrorFragment.onOverflowDismiss for the fragment it was
 * built with, so that call can be posted or delayed.
 */
package ru.pelraro.pin;

public final class ValidatePinOverflowErrorRunnable implements Runnable {
    public final ValidatePinOverflowErrorFragment fragment;

    public ValidatePinOverflowErrorRunnable(ValidatePinOverflowErrorFragment validatePinOverflowErrorFragment) {
        this.fragment = validatePinOverflowErrorFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ValidatePinOverflowErrorFragment.onOverflowDismiss(this.fragment);
    }
}
