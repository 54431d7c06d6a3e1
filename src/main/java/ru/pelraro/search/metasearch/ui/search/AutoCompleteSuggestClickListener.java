/*
 * Click listener for one autocomplete suggestion chip, capturing its view holder, data and
 * position when it is created.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class AutoCompleteSuggestClickListener implements View.OnClickListener {

    public final AutoCompleteSuggestsViewHolder viewHolder;

    public final SearchResultUi.AutoCompleteSuggests.Data data;
    /**
     * The position is fixed when the listener is made, so a rebind needs a new listener for the
     * value to stay current.
     */
    public final int position;

    public AutoCompleteSuggestClickListener(AutoCompleteSuggestsViewHolder viewHolder,
                                            SearchResultUi.AutoCompleteSuggests.Data data,
                                            int position
    ) {
        this.viewHolder = viewHolder;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AutoCompleteSuggestsViewHolder.onSuggestChipClick(this.viewHolder, this.data, this.position, view);
    }
}
