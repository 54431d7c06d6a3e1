/*
 * Observer that forwards each Boolean value to MetaSearchFragment.onLoadingChanged. The raw Object
 * is cast to Boolean, so any other type throws ClassCastException.
 */
package ru.pelraro.search.metasearch.ui.search;

import androidx.lifecycle.Observer;

public final class MetaSearchBooleanAltObserver implements Observer {

    public final MetaSearchFragment fragment;

    public MetaSearchBooleanAltObserver(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        MetaSearchFragment.onLoadingChanged(this.fragment, (Boolean) value);
    }
}
