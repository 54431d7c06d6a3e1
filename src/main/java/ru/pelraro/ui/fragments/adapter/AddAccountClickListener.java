/*
 * Click listener that passes each click on a view, together with the adapter it was built with, to
 * AddAccountHolder.bindClickListener.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class AddAccountClickListener implements View.OnClickListener {
	public final LeelooAccountsAdapter adapter;

	public AddAccountClickListener(LeelooAccountsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		LeelooAccountsAdapter.AddAccountHolder.bindClickListener(this.adapter, view);
	}
}
