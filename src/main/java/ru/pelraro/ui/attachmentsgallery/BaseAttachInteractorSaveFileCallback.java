/*
 * Captures an interactor plus a source file and a destination file. When DataManager invokes the
 * callback, the interactor's static move step gets the source first, then the destination, then
 * the call, so creation sites must pass the files in that order.
 */
package ru.pelraro.ui.attachmentsgallery;

import java.io.File;

import ru.pelraro.logic.content.DataManager;

public final class BaseAttachInteractorSaveFileCallback implements DataManager.Callback {
    public final BaseAttachInteractor interactor;
    public final File sourceFile;
    public final File destinationFile;

    public BaseAttachInteractorSaveFileCallback(BaseAttachInteractor interactor, File sourceFile, File destinationFile) {
        this.interactor = interactor;
        this.sourceFile = sourceFile;
        this.destinationFile = destinationFile;
    }

    @Override // ru.pelraro.logic.content.DataManager.Callback
    public final void handle(DataManager.Call call) {
        BaseAttachInteractor.callMoveAttach(this.interactor, this.sourceFile, this.destinationFile, call);
    }
}
