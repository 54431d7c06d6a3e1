/*
 * Click listener that sends every click on a multiformat item to the static item-click handler,
 * along with the holder it was built for.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.view.View;

public final class MultiformatClickListener implements View.OnClickListener {
    public final MultiformatHolder holder;

    public MultiformatClickListener(MultiformatHolder multiformatHolder) {
        this.holder = multiformatHolder;
    }

    @Override
    public final void onClick(View view) {
        MultiformatHolder.onItemClick(this.holder, view);
    }
}
