/*
 * Click listener for a search button. It passes the holder, the button model captured at
 * construction and the clicked view to SearchButtonViewHolder.onSearchButtonClick.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class SearchButtonClickListener implements View.OnClickListener {

    public final SearchButtonViewHolder viewHolder;
    public final SearchResultUi.SearchButton button;

    public SearchButtonClickListener(SearchButtonViewHolder viewHolder,
                                     SearchResultUi.SearchButton button
    ) {
        this.viewHolder = viewHolder;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        SearchButtonViewHolder.onSearchButtonClick(this.viewHolder, this.button, view);
    }
}
