/*
 * Runnable that, when executed, calls PinFragmentBase.onDelayedRun for the fragment captured at
 * construction.
 */
package ru.pelraro.pin;

public final class PinFragmentBaseRunnable implements Runnable {
    public final PinFragmentBase fragment;

    public PinFragmentBaseRunnable(PinFragmentBase pinFragmentBase) {
        this.fragment = pinFragmentBase;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PinFragmentBase.onDelayedRun(this.fragment);
    }
}
