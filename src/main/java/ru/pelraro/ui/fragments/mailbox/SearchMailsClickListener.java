/*
 * Click listener that passes the stored fragment and the clicked view to
 * SearchMailsFragment.onSearchButtonClickFor and keeps no other state.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class SearchMailsClickListener implements View.OnClickListener {
    public final SearchMailsFragment fragment;

    public SearchMailsClickListener(SearchMailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SearchMailsFragment.onSearchButtonClickFor(this.fragment, view);
    }
}
