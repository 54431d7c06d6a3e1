/*
 * Click listener holding a query, an id and a factory; on each click it forwards them, with the
 * view, to SearchResultMailActionsFactory.onArchiveClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchNameClickListener implements View.OnClickListener {
	public final SearchResultMailActionsFactory factory;
	public final long id;
	public final String query;

	public SearchNameClickListener(String query, long id, SearchResultMailActionsFactory factory) {
		this.query = query;
		this.id = id;
		this.factory = factory;
	}

	@Override
	public final void onClick(View view) {
		SearchResultMailActionsFactory.onArchiveClick(this.query, this.id, this.factory, view);
	}
}
