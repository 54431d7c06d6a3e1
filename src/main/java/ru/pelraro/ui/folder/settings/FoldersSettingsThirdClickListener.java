/*
 * Forwards a click to FoldersSettingsFragment.onBackButtonClick with the fragment given at
 * construction and the clicked view.
 */
package ru.pelraro.ui.folder.settings;

import android.view.View;

public final class FoldersSettingsThirdClickListener implements View.OnClickListener {

    public final FoldersSettingsFragment fragment;

    public FoldersSettingsThirdClickListener(FoldersSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FoldersSettingsFragment.onBackButtonClick(fragment, v);
    }
}
