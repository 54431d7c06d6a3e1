/*
 * LiveData observer that passes each mail filters state to
 * MetaSearchFragment.onMailFiltersStateChanged.
 */
package ru.pelraro.search.metasearch.ui.search;

import androidx.lifecycle.Observer;

import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewState;

public final class MailFiltersStateObserver implements Observer {

    public final MetaSearchFragment fragment;

    public MailFiltersStateObserver(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Values must be MailFiltersViewState or null, and anything else fails the cast with
        // ClassCastException.
        MetaSearchFragment.onMailFiltersStateChanged(this.fragment, (MailFiltersViewState) value);
    }
}
