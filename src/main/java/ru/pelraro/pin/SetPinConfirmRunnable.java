/*
 * Posted by SetPinConfirmFragment.onViewCreated with a one second delay; running it calls
 * forwardDelayedRun, which starts PinTimer.
 */
package ru.pelraro.pin;

public final class SetPinConfirmRunnable implements Runnable {
    public final SetPinConfirmFragment fragment;

    public SetPinConfirmRunnable(SetPinConfirmFragment setPinConfirmFragment) {
        this.fragment = setPinConfirmFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SetPinConfirmFragment.forwardDelayedRun(this.fragment);
    }
}
