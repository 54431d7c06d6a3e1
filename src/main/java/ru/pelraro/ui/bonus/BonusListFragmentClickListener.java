/*
 * Click listener that passes the fragment it holds and the clicked view to the static
 * BonusListFragment.onBonusListClick handler on each click.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

public final class BonusListFragmentClickListener implements View.OnClickListener {
    public final BonusListFragment fragment;

    public BonusListFragmentClickListener(BonusListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BonusListFragment.onBonusListClick(fragment, v);
    }
}
