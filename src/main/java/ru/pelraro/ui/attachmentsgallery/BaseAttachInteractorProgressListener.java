/*
 * Receives download progress as a plain Object and casts it to AttachesDownloadCmd.ProgressHolder
 * before passing it to the interactor's static progress update. Any object of another type fails
 * that cast with a ClassCastException.
 */
package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.mailbox.cmd.ProgressListener;

public final class BaseAttachInteractorProgressListener implements ProgressListener {
    public final BaseAttachInteractor interactor;

    public BaseAttachInteractorProgressListener(BaseAttachInteractor interactor) {
        this.interactor = interactor;
    }

    @Override // ru.pelraro.mailbox.cmd.ProgressListener
    public final void updateProgress(Object progress) {
        BaseAttachInteractor.updateProgress(this.interactor, (AttachesDownloadCmd.ProgressHolder) progress);
    }
}
