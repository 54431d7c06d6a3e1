/*
 * Click handler bound to a ToolbarPromoteDialog. Each click forwards the dialog and the clicked
 * view to the static ToolbarPromoteDialog.dispatchPulsarClick, so no handling logic lives in this
 * class.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.View;

public final class ToolbarPromoteFirstClickListener implements View.OnClickListener {
    public final ToolbarPromoteDialog dialog;

    public ToolbarPromoteFirstClickListener(ToolbarPromoteDialog toolbarPromoteDialog) {
        this.dialog = toolbarPromoteDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        ToolbarPromoteDialog toolbarPromoteDialog = this.dialog;
        ToolbarPromoteDialog.dispatchPulsarClick(toolbarPromoteDialog, it);
    }
}
