/*
 * Click handler bound to a ToolbarPromoteDialog and a FragmentActivity. Each click forwards both,
 * plus the clicked view, to the static ToolbarPromoteDialog.dispatchContainerClick.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class ToolbarPromoteSecondClickListener implements View.OnClickListener {
    public final ToolbarPromoteDialog dialog;
    public final FragmentActivity activity;

    public ToolbarPromoteSecondClickListener(ToolbarPromoteDialog toolbarPromoteDialog, FragmentActivity fragmentActivity) {
        this.dialog = toolbarPromoteDialog;
        // The activity is fixed at construction, so this listener keeps referring to that same
        // activity instance for as long as it exists.
        this.activity = fragmentActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        ToolbarPromoteDialog toolbarPromoteDialog = this.dialog;
        FragmentActivity fragmentActivity = this.activity;
        ToolbarPromoteDialog.dispatchContainerClick(toolbarPromoteDialog, fragmentActivity, it);
    }
}
