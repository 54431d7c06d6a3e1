/*
 * Click listener that passes the fragment it holds and the clicked view to the static
 * BonusWelcomeFragment.onWelcomeClick handler on each click.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

public final class BonusWelcomeClickListener implements View.OnClickListener {

    public final BonusWelcomeFragment fragment;

    public BonusWelcomeClickListener(BonusWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BonusWelcomeFragment.onWelcomeClick(fragment, v);
    }
}
