/*
 * Packs a NotificationHandlerImpl and a Kotlin Function0 into a Callable, so the action can go
 * wherever a Callable is accepted. call() passes both to the static invokeAction and returns
 * whatever it yields.
 */
package ru.pelraro.util.push;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class NotificationHandlerCallable implements Callable {
    public final /* synthetic */ NotificationHandlerImpl handler;
    public final /* synthetic */ Function0 action;

    public /* synthetic */ NotificationHandlerCallable(NotificationHandlerImpl notificationHandlerImpl, Function0 function0) {
        this.handler = notificationHandlerImpl;
        this.action = function0;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return NotificationHandlerImpl.invokeAction(this.handler, this.action);
    }
}
