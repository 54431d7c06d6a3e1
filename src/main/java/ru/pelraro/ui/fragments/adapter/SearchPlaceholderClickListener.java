/*
 * Stateless click listener shared through INSTANCE; every click goes to
 * SearchResultMailActionsFactory.onDisableClick with only the clicked view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchPlaceholderClickListener implements View.OnClickListener {
	public static final SearchPlaceholderClickListener INSTANCE = new SearchPlaceholderClickListener();

	private SearchPlaceholderClickListener() {
	}

	@Override
	public final void onClick(View view) {
		SearchResultMailActionsFactory.onDisableClick(view);
	}
}
