/*
 * A Runnable that calls SearchMailsFragment.refreshSuggestions with the fragment given at
 * construction when run.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class SearchMailsRefreshRunnable implements Runnable {
    public final SearchMailsFragment fragment;

    public SearchMailsRefreshRunnable(SearchMailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SearchMailsFragment.refreshSuggestions(this.fragment);
    }
}
