/*
 * Wraps the presenter's static good-signal strategy action in a Callable. Nothing runs until
 * call() is invoked, and the action's return value is then passed back unchanged.
 */
package ru.pelraro.ui.attachmentsgallery;

import java.util.concurrent.Callable;

public final class BaseAttachPresenterGoodSignalCallable implements Callable {
    public final BaseAttachPresenter presenter;

    public BaseAttachPresenterGoodSignalCallable(BaseAttachPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return BaseAttachPresenter.goodSignalStrategyAction(this.presenter);
    }
}
