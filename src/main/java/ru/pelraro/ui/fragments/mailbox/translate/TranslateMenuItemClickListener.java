/*
 * Menu item listener for a PopupMenu in a TranslateSection. It returns whatever
 * TranslateSection.onMenuItemSelected returns, and under the PopupMenu contract a true result
 * marks the item click as handled.
 */
package ru.pelraro.ui.fragments.mailbox.translate;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class TranslateMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final TranslateSection section;

    public TranslateMenuItemClickListener(TranslateSection translateSection) {
        this.section = translateSection;
    }

    @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem it) {
        TranslateSection translateSection = this.section;
        return TranslateSection.onMenuItemSelected(translateSection, it);
    }
}
