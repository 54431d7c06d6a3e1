/*
 * Adapts a toolbar menu-item click to ViewFilterFragment.handleMenuItemClick on the held fragment.
 * The boolean result goes back to the toolbar, which treats true as the click having been handled.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class ViewFilterMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final ViewFilterFragment fragment;

    public ViewFilterMenuItemClickListener(ViewFilterFragment viewFilterFragment) {
        this.fragment = viewFilterFragment;
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return ViewFilterFragment.handleMenuItemClick(this.fragment, menuItem);
    }
}
