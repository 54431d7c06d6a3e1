/*
 * Click listener that hands clicks to MetaSearchFragment.onSearchIconClick, with the fragment
 * captured at construction and the clicked view.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class MetaSearchFragmentFirstClickListener implements View.OnClickListener {

    public final MetaSearchFragment fragment;

    public MetaSearchFragmentFirstClickListener(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MetaSearchFragment.onSearchIconClick(this.fragment, view);
    }
}
