/*
 * Observer that forwards each Integer value to MetaSearchFragment.onToastMessage. Values are cast
 * from Object, so any other type throws ClassCastException.
 */
package ru.pelraro.search.metasearch.ui.search;

import androidx.lifecycle.Observer;

public final class MetaSearchIntegerObserver implements Observer {

    public final MetaSearchFragment fragment;

    public MetaSearchIntegerObserver(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        MetaSearchFragment.onToastMessage(this.fragment, (Integer) value);
    }
}
