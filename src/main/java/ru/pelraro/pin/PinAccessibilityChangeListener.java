/*
 * Receives NumPad pin changes and hands the new digit list, unchanged, to
 * PinAccessibilityDelegate.onPinDigitsChanged together with the delegate captured at construction.
 */
package ru.pelraro.pin;

import java.util.List;

public final class PinAccessibilityChangeListener implements NumPad.PinChangedListener {
    public final PinAccessibilityDelegate accessibilityDelegate;

    public PinAccessibilityChangeListener(PinAccessibilityDelegate accessibilityDelegate) {
        this.accessibilityDelegate = accessibilityDelegate;
    }

    @Override // ru.pelraro.pin.NumPad.PinChangedListener
    public final void onPinChanged(List list) {
        PinAccessibilityDelegate.onPinDigitsChanged(this.accessibilityDelegate, list);
    }
}
