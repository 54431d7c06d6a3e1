/*
 * Click listener for a history entry's delete action. It routes to HistoryViewHolder.onDeleteClick
 * with the holder and entry fixed at construction, plus the clicked view.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class HistoryClickListener implements View.OnClickListener {

    public final HistoryViewHolder viewHolder;
    public final SearchResultUi.History history;

    public HistoryClickListener(HistoryViewHolder viewHolder,
                                SearchResultUi.History history
    ) {
        this.viewHolder = viewHolder;
        this.history = history;
    }

    @Override
    public final void onClick(View view) {
        HistoryViewHolder.onDeleteClick(this.viewHolder, this.history, view);
    }
}
