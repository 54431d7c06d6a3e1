/*
 * Runnable whose run calls SetPinConfirmErrorFragment.onDelayedRun on the fragment given to its
 * constructor, so that call can be scheduled for later.
 */
package ru.pelraro.pin;

public final class SetPinConfirmErrorRunnable implements Runnable {
    public final SetPinConfirmErrorFragment fragment;

    public SetPinConfirmErrorRunnable(SetPinConfirmErrorFragment setPinConfirmErrorFragment) {
        this.fragment = setPinConfirmErrorFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SetPinConfirmErrorFragment.onDelayedRun(this.fragment);
    }
}
