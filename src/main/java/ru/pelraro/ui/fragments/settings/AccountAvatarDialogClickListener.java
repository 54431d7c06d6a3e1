/*
 * Forwards a dialog button press to AccountAvatarAndNameFragment.onCancelDialogClicked, passing
 * along the fragment stored at construction, the dialog and the pressed button's which code.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.DialogInterface;

public final class AccountAvatarDialogClickListener implements DialogInterface.OnClickListener {
    public final AccountAvatarAndNameFragment fragment;

    public AccountAvatarDialogClickListener(AccountAvatarAndNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountAvatarAndNameFragment.onCancelDialogClicked(fragment,dialog,which);
    }
}
