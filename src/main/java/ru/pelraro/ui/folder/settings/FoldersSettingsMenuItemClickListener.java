/*
 * Forwards toolbar menu item clicks to FoldersSettingsFragment.onMenuItemSelected and returns its
 * result, which tells the toolbar whether the click was handled.
 */
package ru.pelraro.ui.folder.settings;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class FoldersSettingsMenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    public final FoldersSettingsFragment fragment;

    public FoldersSettingsMenuItemClickListener(FoldersSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return FoldersSettingsFragment.onMenuItemSelected(fragment, item);
    }
}
