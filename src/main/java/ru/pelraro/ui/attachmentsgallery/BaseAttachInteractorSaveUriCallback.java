/*
 * Holds an interactor, a file and a target Uri. When DataManager invokes the callback, the
 * interactor's static save-to-Uri step receives that file, that Uri and the call, in that order.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.net.Uri;

import java.io.File;

import ru.pelraro.logic.content.DataManager;

public final class BaseAttachInteractorSaveUriCallback implements DataManager.Callback {
    public final BaseAttachInteractor interactor;
    public final File file;
    public final Uri uri;

    public BaseAttachInteractorSaveUriCallback(BaseAttachInteractor interactor, File file, Uri uri) {
        this.interactor = interactor;
        this.file = file;
        this.uri = uri;
    }

    @Override // ru.pelraro.logic.content.DataManager.Callback
    public final void handle(DataManager.Call call) {
        BaseAttachInteractor.callSaveToUri(this.interactor, this.file, this.uri, call);
    }
}
