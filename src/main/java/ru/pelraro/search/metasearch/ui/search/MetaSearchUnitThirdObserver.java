/*
 * Observer whose Unit emissions each trigger MetaSearchFragment.onErrorEvent. An emission carries
 * nothing beyond the Unit object.
 */
package ru.pelraro.search.metasearch.ui.search;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class MetaSearchUnitThirdObserver implements Observer {

    public final MetaSearchFragment fragment;

    public MetaSearchUnitThirdObserver(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        MetaSearchFragment.onErrorEvent(this.fragment, (Unit) value);
    }
}
