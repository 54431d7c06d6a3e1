/*
 * Click listener holding a query string and a SearchResultMailActionsFactory; each click passes
 * both, and the view, to SearchResultMailActionsFactory.onUnspamClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchFilterClickListener implements View.OnClickListener {
	public final SearchResultMailActionsFactory factory;
	public final String query;

	public SearchFilterClickListener(String query, SearchResultMailActionsFactory factory) {
		this.query = query;
		this.factory = factory;
	}

	@Override
	public final void onClick(View view) {
		SearchResultMailActionsFactory.onUnspamClick(this.query, this.factory, view);
	}
}
