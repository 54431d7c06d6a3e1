/*
 * Click listener that routes clicks to MetaSearchFragment.onClearClick, with the fragment captured
 * when it is created and the view that was clicked.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class MetaSearchFragmentThirdClickListener implements View.OnClickListener {

    public final MetaSearchFragment fragment;

    public MetaSearchFragmentThirdClickListener(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MetaSearchFragment.onClearClick(this.fragment, view);
    }
}
