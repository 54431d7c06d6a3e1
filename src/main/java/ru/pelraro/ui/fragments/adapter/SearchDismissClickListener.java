/*
 * Stateless click listener shared through INSTANCE; every click goes to
 * SearchResultMailActionsFactory.onOptionsClick with only the view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchDismissClickListener implements View.OnClickListener {
	public static final SearchDismissClickListener INSTANCE = new SearchDismissClickListener();

	private SearchDismissClickListener() {
	}

	@Override
	 public final void onClick(View view) {
		SearchResultMailActionsFactory.onOptionsClick(view);
	}
}
