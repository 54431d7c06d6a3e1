/*
 * Lets ConnectionStateProvider's static poor-connection action run later as a Callable. The action
 * receives the captured Kotlin Function0, and its result is returned as is.
 */
package ru.pelraro.ui.attachmentsgallery;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

public final class ConnectionStateProviderCallable implements Callable {
    public final Function0 action;

    public ConnectionStateProviderCallable(Function0 action) {
        this.action = action;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return ConnectionStateProvider.onPoorConnectionAction(this.action);
    }
}
