/*
 * Click listener holding an id, a factory and a query; on each click it forwards them, in that
 * order, with the view to SearchResultMailActionsFactory.onDeleteOrTrashClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchIdClickListener implements View.OnClickListener {
	public final SearchResultMailActionsFactory factory;
	public final long id;
	public final String query;

	public SearchIdClickListener(long id, SearchResultMailActionsFactory factory, String query) {
		this.id = id;
		this.factory = factory;
		this.query = query;
	}

	@Override
	 public final void onClick(View view) {
		SearchResultMailActionsFactory.onDeleteOrTrashClick(this.id, this.factory, this.query, view);
	}
}
