package ru.pelraro.ui;

import android.view.View;

/**
 * Forwards a click on the search button to its CustomSearchToolbar.
 */
public final class SearchClickListener implements View.OnClickListener {

    public final CustomSearchToolbar toolbar;

    public SearchClickListener(CustomSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View view) {
        CustomSearchToolbar.runSearchClick(this.toolbar, view);
    }
}
