/*
 * Runnable whose run invokes ValidatePinErrorFragment.onDelayedRun with the fragment stored at
 * construction, so the call can be posted for later execution.
 */
package ru.pelraro.pin;

public final class ValidatePinErrorRunnable implements Runnable {
    public final ValidatePinErrorFragment fragment;

    public ValidatePinErrorRunnable(ValidatePinErrorFragment validatePinErrorFragment) {
        this.fragment = validatePinErrorFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ValidatePinErrorFragment.onDelayedRun(this.fragment);
    }
}
