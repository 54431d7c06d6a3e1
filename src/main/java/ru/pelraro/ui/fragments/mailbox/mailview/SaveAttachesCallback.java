/*
 * Holds the arguments of a save-attachments request until DataManager finishes: the controller,
 * result type, target Uri and attachment name are captured at construction and passed with the
 * Call to AttachSavingController.saveAttaches.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import android.net.Uri;

import ru.pelraro.logic.content.DataManager;

public final class SaveAttachesCallback implements DataManager.Callback {
    public final AttachSavingController controller;
    public final MailViewInteractor.AttachLoadingResultType resultType;
    public final Uri uri;
    public final String attachName;

    public SaveAttachesCallback(AttachSavingController controller,
                                MailViewInteractor.AttachLoadingResultType resultType,
                                Uri uri, String attachName) {
        this.controller = controller;
        this.resultType = resultType;
        this.uri = uri;
        this.attachName = attachName;
    }

    /**
     * Each instance serves one request, so a different Uri or attachment name needs a new
     * callback.
     */
    @Override
    public void handle(DataManager.Call call) {
        AttachSavingController.saveAttaches(controller, resultType, uri, attachName, call);
    }
}
