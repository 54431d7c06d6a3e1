/*
 * Observer that forwards each String value to MetaSearchFragment.onSearchTextUpdated. The raw
 * Object is cast, so null passes but any other type throws ClassCastException.
 */
package ru.pelraro.search.metasearch.ui.search;

import androidx.lifecycle.Observer;

public final class MetaSearchStringObserver implements Observer {

    public final MetaSearchFragment fragment;

    public MetaSearchStringObserver(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        MetaSearchFragment.onSearchTextUpdated(this.fragment, (String) value);
    }
}
