/*
 * Click listener that routes clicks to MetaSearchFragment.onBackButtonClick, holding only the
 * fragment reference and passing the clicked view along.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class MetaSearchFragmentSecondClickListener implements View.OnClickListener {

    public final MetaSearchFragment fragment;

    public MetaSearchFragmentSecondClickListener(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MetaSearchFragment.onBackButtonClick(this.fragment, view);
    }
}
