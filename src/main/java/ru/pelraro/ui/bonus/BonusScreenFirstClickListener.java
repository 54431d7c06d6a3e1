/*
 * Click listener that passes the fragment it holds and the clicked view to the static
 * onBarcodeClickStatic handler on each click.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

public final class BonusScreenFirstClickListener implements View.OnClickListener {
    public final BonusScreenFragment fragment;

    public BonusScreenFirstClickListener(BonusScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BonusScreenFragment.onBarcodeClickStatic(fragment, v);
    }
}
