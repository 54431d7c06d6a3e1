/*
 * Turns a view click into a call to ValidatePinOverflowErrorFragment.onBackClick, passing the
 * fragment held since construction together with the view that was clicked.
 */
package ru.pelraro.pin;

import android.view.View;

public final class ValidatePinOverflowErrorClickListener implements View.OnClickListener {
    public final ValidatePinOverflowErrorFragment fragment;

    public ValidatePinOverflowErrorClickListener(ValidatePinOverflowErrorFragment validatePinOverflowErrorFragment) {
        this.fragment = validatePinOverflowErrorFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View onClick) {
        ValidatePinOverflowErrorFragment.onBackClick(this.fragment, onClick);
    }
}
