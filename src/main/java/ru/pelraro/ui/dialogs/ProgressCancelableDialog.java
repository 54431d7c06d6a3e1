/*
 * A progress dialog whose cancel, from the button or back, cancels the supplied Cancelable instead
 * of notifying a target fragment.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.mailbox.cmd.Cancelable;

public abstract class ProgressCancelableDialog extends ProgressDialogFragment {

    private Cancelable cancelTask;

    public void setCancelTask(Cancelable cancelTask) {
        this.cancelTask = cancelTask;
    }

    @Override
    protected void sendCancelResult() {
        if (cancelTask != null) {
            cancelTask.cancel();
        }
    }
}
