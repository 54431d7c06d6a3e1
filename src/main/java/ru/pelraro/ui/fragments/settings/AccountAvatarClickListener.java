/*
 * Forwards a view click to the static AccountAvatarAndNameFragment.onNavigationClicked, passing
 * along the fragment captured at construction and the clicked view.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;

public final class AccountAvatarClickListener implements View.OnClickListener {
    public final AccountAvatarAndNameFragment fragment;

    public AccountAvatarClickListener(AccountAvatarAndNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AccountAvatarAndNameFragment.onNavigationClicked(fragment,v);
    }
}
