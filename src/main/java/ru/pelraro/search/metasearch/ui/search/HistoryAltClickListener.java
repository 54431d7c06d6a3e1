/*
 * Click listener for a history entry's item. It sends the holder, the history entry captured at
 * construction and the clicked view to HistoryViewHolder.onItemClick.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class HistoryAltClickListener implements View.OnClickListener {

    public final HistoryViewHolder viewHolder;
    public final SearchResultUi.History history;

    public HistoryAltClickListener(HistoryViewHolder viewHolder,
                                   SearchResultUi.History history
    ) {
        this.viewHolder = viewHolder;
        this.history = history;
    }

    @Override
    public final void onClick(View view) {
        HistoryViewHolder.onItemClick(this.viewHolder, this.history, view);
    }
}
