/*
 * Toolbar menu listener that passes the fragment, the CustomToolbar captured at construction and
 * the tapped item to MetaSearchFragment.onToolbarMenuItemClick.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import ru.pelraro.ui.CustomToolbar;

public final class MetaSearchMenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    public final MetaSearchFragment fragment;
    public final CustomToolbar toolbar;

    public MetaSearchMenuItemClickListener(MetaSearchFragment fragment,
                                           CustomToolbar toolbar
    ) {
        this.fragment = fragment;
        this.toolbar = toolbar;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The returned boolean goes back to the toolbar, and true reports the item as handled.
        return MetaSearchFragment.onToolbarMenuItemClick(this.fragment, this.toolbar, menuItem);
    }
}
