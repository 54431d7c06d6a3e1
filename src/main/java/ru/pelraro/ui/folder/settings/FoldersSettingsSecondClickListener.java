/*
 * Forwards a click to FoldersSettingsFragment.onRenameButtonClick with the fragment given at
 * construction and the clicked view.
 */
package ru.pelraro.ui.folder.settings;

import android.view.View;

public final class FoldersSettingsSecondClickListener implements View.OnClickListener {

    public final FoldersSettingsFragment fragment;

    public FoldersSettingsSecondClickListener(FoldersSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FoldersSettingsFragment.onRenameButtonClick(fragment, v);
    }
}
