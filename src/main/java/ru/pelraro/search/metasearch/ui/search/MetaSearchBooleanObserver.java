/*
 * Observer that forwards each Boolean value to MetaSearchFragment.onOfflineChanged. It has the
 * same shape as MetaSearchBooleanAltObserver but targets a different handler.
 */
package ru.pelraro.search.metasearch.ui.search;

import androidx.lifecycle.Observer;

public final class MetaSearchBooleanObserver implements Observer {

    public final MetaSearchFragment fragment;

    public MetaSearchBooleanObserver(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        MetaSearchFragment.onOfflineChanged(this.fragment, (Boolean) value);
    }
}
