/*
 * Observer for a Kotlin Unit stream. Each emission carries no data and only triggers
 * MetaSearchFragment.onAdvancedFiltersReset.
 */
package ru.pelraro.search.metasearch.ui.search;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class MetaSearchUnitAltObserver implements Observer {

    public final MetaSearchFragment fragment;

    public MetaSearchUnitAltObserver(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        MetaSearchFragment.onAdvancedFiltersReset(this.fragment, (Unit) value);
    }
}
