/*
 * Passes download progress from a ProgressListener to AttachSavingController.postProgress for the
 * controller given at construction.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.mailbox.cmd.ProgressListener;

public final class AttachProgressListener implements ProgressListener {
    public final AttachSavingController controller;

    public AttachProgressListener(AttachSavingController controller) {
        this.controller = controller;
    }

    /**
     * The object is cast to AttachesDownloadCmd.ProgressHolder, so any other non-null type throws
     * ClassCastException here, while null passes the cast unchanged.
     */
    @Override
    public void updateProgress(Object progressObject) {
        AttachSavingController.postProgress(controller, (AttachesDownloadCmd.ProgressHolder) progressObject);
    }
}
