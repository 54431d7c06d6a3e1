/*
 * Sends click events to PinFragmentBase.handleClick, combining the fragment held from construction
 * with the view that was clicked.
 */
package ru.pelraro.pin;

import android.view.View;

public final class PinFragmentBaseClickListener implements View.OnClickListener {
    public final PinFragmentBase fragment;

    public PinFragmentBaseClickListener(PinFragmentBase pinFragmentBase) {
        this.fragment = pinFragmentBase;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View onClick) {
        PinFragmentBase.handleClick(this.fragment, onClick);
    }
}
