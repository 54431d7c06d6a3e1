/*
 * Observer whose Unit emissions each trigger MetaSearchFragment.onSearchFocusRequest. The value
 * itself is only cast and passed on.
 */
package ru.pelraro.search.metasearch.ui.search;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class MetaSearchUnitObserver implements Observer {

    public final MetaSearchFragment fragment;

    public MetaSearchUnitObserver(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        MetaSearchFragment.onSearchFocusRequest(this.fragment, (Unit) value);
    }
}
