/*
 * Click listener that holds a view holder and its adapter. On each click it passes both, with the
 * clicked view, to the adapter's static onViewHolderClick handler.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

public final class BonusViewHolderClickListener implements View.OnClickListener {
	public final BonusListAdapter.BonusViewHolder viewHolder;
	public final BonusListAdapter adapter;

	public BonusViewHolderClickListener(BonusListAdapter.BonusViewHolder viewHolder, BonusListAdapter adapter) {
		this.viewHolder = viewHolder;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		BonusListAdapter.onViewHolderClick(viewHolder, adapter, v);
	}
}
