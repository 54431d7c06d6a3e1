/*
 * Second click adapter for PinFragmentBase: clicks go to handleSecondClick instead of handleClick,
 * with the stored fragment and the clicked view.
 */
package ru.pelraro.pin;

import android.view.View;

public final class PinFragmentBaseSecondClickListener implements View.OnClickListener {
    public final PinFragmentBase fragment;

    public PinFragmentBaseSecondClickListener(PinFragmentBase pinFragmentBase) {
        this.fragment = pinFragmentBase;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View onClick) {
        PinFragmentBase.handleSecondClick(this.fragment, onClick);
    }
}
