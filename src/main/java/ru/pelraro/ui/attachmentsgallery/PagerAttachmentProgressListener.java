/*
 * Casts each untyped progress update to AttachesDownloadCmd.ProgressHolder and reports it through
 * the interactor's static reportProgress method. An object of any other type throws a
 * ClassCastException at that cast.
 */
package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.mailbox.cmd.ProgressListener;

public final class PagerAttachmentProgressListener implements ProgressListener {
    public final PagerAttachmentInteractorImpl interactor;

    public PagerAttachmentProgressListener(PagerAttachmentInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override // ru.pelraro.mailbox.cmd.ProgressListener
    public final void updateProgress(Object progress) {
        PagerAttachmentInteractorImpl.reportProgress(this.interactor, (AttachesDownloadCmd.ProgressHolder) progress);
    }
}
