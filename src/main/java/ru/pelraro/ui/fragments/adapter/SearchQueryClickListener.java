/*
 * Click listener holding a query string and a factory; each click passes both, and the view, to
 * SearchResultMailActionsFactory.onSpamClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchQueryClickListener implements View.OnClickListener {
	public final SearchResultMailActionsFactory factory;
	public final String query;

	public SearchQueryClickListener(String query, SearchResultMailActionsFactory factory) {
		this.query = query;
		this.factory = factory;
	}

	@Override
	 public final void onClick(View view) {
		SearchResultMailActionsFactory.onSpamClick(this.query, this.factory, view);
	}
}
