/*
 * Observer that forwards each SearchViewState to MetaSearchFragment.onViewStateChanged after
 * casting the raw Object value, so any other type throws ClassCastException.
 */
package ru.pelraro.search.metasearch.ui.search;

import androidx.lifecycle.Observer;

public final class SearchStateObserver implements Observer {

    public final MetaSearchFragment fragment;

    public SearchStateObserver(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        MetaSearchFragment.onViewStateChanged(this.fragment, (SearchViewState) value);
    }
}
