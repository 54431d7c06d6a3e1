/*
 * LiveData observer that forwards each dates-range value to
 * MetaSearchFragment.onDatesRangeSelected.
 */
package ru.pelraro.search.metasearch.ui.search;

import androidx.lifecycle.Observer;

import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView;

public final class DatesRangeObserver implements Observer {

    public final MetaSearchFragment fragment;

    public DatesRangeObserver(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The raw Observer hands over an Object. A value that is not a DatesRange throws
        // ClassCastException, while null passes the cast.
        MetaSearchFragment.onDatesRangeSelected(this.fragment, (AdvancedFiltersView.DatesRange) value);
    }
}
