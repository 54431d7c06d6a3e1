/*
 * Click listener for one mail filter, holding the filters view, the filter's type and that
 * filter's view so the click is routed with this context.
 */
package ru.pelraro.search.metasearch.ui.mailfilters;

import android.view.View;

import ru.pelraro.search.metasearch.ui.search.SearchResultUi;

public final class MailFiltersClickListener implements View.OnClickListener {

    public final MailFiltersView filtersView;
    public final SearchResultUi.MailFilters.Type filterType;
    public final View filterView;

    public MailFiltersClickListener(MailFiltersView filtersView,
                                    SearchResultUi.MailFilters.Type filterType,
                                    View filterView
    ) {
        this.filtersView = filtersView;
        this.filterType = filterType;
        this.filterView = filterView;
    }

    @Override
    public final void onClick(View view) {
        // Passes both the stored filterView and the view Android reports as clicked.
        MailFiltersView.onFilterClick(this.filtersView, this.filterType,
                this.filterView, view);
    }
}
