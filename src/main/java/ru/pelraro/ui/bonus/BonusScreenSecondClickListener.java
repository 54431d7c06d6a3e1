/*
 * Click listener that passes the fragment it holds and the clicked view to the static
 * onRetryClickStatic handler on each click.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

public final class BonusScreenSecondClickListener implements View.OnClickListener {
    public final BonusScreenFragment fragment;

    public BonusScreenSecondClickListener(BonusScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BonusScreenFragment.onRetryClickStatic(fragment, v);
    }
}
