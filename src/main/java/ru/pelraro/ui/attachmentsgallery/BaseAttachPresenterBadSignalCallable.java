/*
 * Wraps the presenter's static bad-signal strategy action in a Callable. The work runs only when
 * call() is invoked, and its return value is passed back unchanged.
 */
package ru.pelraro.ui.attachmentsgallery;

import java.util.concurrent.Callable;

public final class BaseAttachPresenterBadSignalCallable implements Callable {
    public final BaseAttachPresenter presenter;

    public BaseAttachPresenterBadSignalCallable(BaseAttachPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return BaseAttachPresenter.badSignalStrategyAction(this.presenter);
    }
}
