/*
 * A Runnable that calls SearchMailsFragment.dismissSearchNow with the fragment given at
 * construction when run.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class SearchMailsUpdateRunnable implements Runnable {
    public final SearchMailsFragment fragment;

    public SearchMailsUpdateRunnable(SearchMailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SearchMailsFragment.dismissSearchNow(this.fragment);
    }
}
