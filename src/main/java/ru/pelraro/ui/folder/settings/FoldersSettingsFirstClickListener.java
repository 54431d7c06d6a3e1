/*
 * Forwards a click to FoldersSettingsFragment.onDeleteButtonClick with the fragment given at
 * construction and the clicked view.
 */
package ru.pelraro.ui.folder.settings;

import android.view.View;

public final class FoldersSettingsFirstClickListener implements View.OnClickListener {

    public final FoldersSettingsFragment fragment;

    public FoldersSettingsFirstClickListener(FoldersSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FoldersSettingsFragment.onDeleteButtonClick(fragment, v);
    }
}
