/*
 * Forwards view clicks to PinChangeActivity.onViewClick, passing the activity stored at
 * construction and the view that was clicked.
 */
package ru.pelraro.pin;

import android.view.View;

public final class PinChangeClickListener implements View.OnClickListener {
    public final PinChangeActivity activity;

    public PinChangeClickListener(PinChangeActivity pinChangeActivity) {
        this.activity = pinChangeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View onClick) {
        PinChangeActivity.onViewClick(this.activity, onClick);
    }
}
