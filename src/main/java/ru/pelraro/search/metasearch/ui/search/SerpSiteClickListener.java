/*
 * Click listener for a SerpSite result. It routes clicks to SerpSiteViewHolder.onSiteClick with
 * the holder and site fixed at construction, plus the clicked view.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class SerpSiteClickListener implements View.OnClickListener {

    public final SerpSiteViewHolder viewHolder;
    public final SearchResultUi.SerpSite site;

    public SerpSiteClickListener(SerpSiteViewHolder viewHolder,
                                 SearchResultUi.SerpSite site
    ) {
        this.viewHolder = viewHolder;
        this.site = site;
    }

    @Override
    public final void onClick(View view) {
        SerpSiteViewHolder.onSiteClick(this.viewHolder, this.site, view);
    }
}
