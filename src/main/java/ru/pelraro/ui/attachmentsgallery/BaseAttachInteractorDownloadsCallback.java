/*
 * A DataManager callback that carries an interactor and a file. When it fires, the interactor's
 * static save-to-downloads step receives that file together with the call it is handed.
 */
package ru.pelraro.ui.attachmentsgallery;

import java.io.File;

import ru.pelraro.logic.content.DataManager;

public final class BaseAttachInteractorDownloadsCallback implements DataManager.Callback {
    public final BaseAttachInteractor interactor;
    public final File file;

    public BaseAttachInteractorDownloadsCallback(BaseAttachInteractor interactor, File file) {
        this.interactor = interactor;
        this.file = file;
    }

    @Override // ru.pelraro.logic.content.DataManager.Callback
    public final void handle(DataManager.Call call) {
        BaseAttachInteractor.callSaveToDownloads(this.interactor, this.file, call);
    }
}
