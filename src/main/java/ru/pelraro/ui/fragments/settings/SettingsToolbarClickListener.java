/*
 * Click listener that keeps the activity given at construction and forwards each click, with the
 * clicked view, to SettingsToolbar.onNavigationClick.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class SettingsToolbarClickListener implements View.OnClickListener {
    public final FragmentActivity activity;

    public SettingsToolbarClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsToolbar.onNavigationClick(this.activity, view);
    }
}
