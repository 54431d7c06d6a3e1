/*
 * Stateless dialog button listener kept as one shared instance; each click passes the dialog and
 * the pressed button id to NewMailFragment's static cancel handler.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.DialogInterface;

public final class NewMailDismissListener implements DialogInterface.OnClickListener {
    public static final NewMailDismissListener INSTANCE = new NewMailDismissListener();

    private NewMailDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NewMailFragment.onCancelDialogClick(dialogInterface, which);
    }
}
