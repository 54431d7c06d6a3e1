/*
 * Click listener that keeps a query, a SearchResultMailActionsFactory and a MarkOperation and, on
 * each click, passes them and the clicked view to SearchResultMailActionsFactory.onFlagClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.logic.cmd.MarkOperation;

public final class SearchMarkOptionListener implements View.OnClickListener {
	public final SearchResultMailActionsFactory factory;
	public final MarkOperation markOperation;
	public final String query;

	public SearchMarkOptionListener(String query, SearchResultMailActionsFactory factory, MarkOperation markOperation) {
		this.query = query;
		this.factory = factory;
		this.markOperation = markOperation;
	}

	@Override
	 public final void onClick(View view) {
		SearchResultMailActionsFactory.onFlagClick(this.query, this.factory, this.markOperation, view);
	}
}
