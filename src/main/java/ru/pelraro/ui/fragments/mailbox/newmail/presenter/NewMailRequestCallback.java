/*
 * Bridges a DataManager callback for an image-attach-sizes listener to NewMailInteractorImpl. Both
 * the interactor and a RequestCode are captured when the callback is built.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.RequestCode;

public final class NewMailRequestCallback implements DataManager.Callback<DataManager.ImageAttachSizesListener> {
    public final NewMailInteractorImpl interactor;
    public final RequestCode requestCode;

    public NewMailRequestCallback(NewMailInteractorImpl newMailInteractorImpl, RequestCode requestCode) {
        this.interactor = newMailInteractorImpl;
        this.requestCode = requestCode;
    }

    @Override
    public final void handle(DataManager.Call<DataManager.ImageAttachSizesListener> call) {
        // The request code is fixed at construction and goes with every call, so one instance
        // always reports under the same request code.
        NewMailInteractorImpl.onImageAttachSizesRequested(this.interactor, this.requestCode, call);
    }
}
