/*
 * RxJava consumer for the error path: it casts each item to Throwable and passes it, with the
 * stored callback, to VkMiniappInteractor.notifyError.
 */
package ru.pelraro.miniapp.interaction;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ImageAttachSizesCallback implements Consumer {
    public final Function1 callback;

    public ImageAttachSizesCallback(Function1 function1) {
        callback = function1;
    }


    @Override
    public final void accept(Object o) {
        VkMiniappInteractor.notifyError(callback, (Throwable) o);
    }
}
