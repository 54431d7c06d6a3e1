package ru.pelraro.logic.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.portal.app.adapter.routing.PendingAction;

/**
 * What resolving a link leads to: run it now through a context executor, or wrap it for later
 * (e.g. as the PendingIntent of a notification).
 */
public interface NavigatorPendingAction {

    void execute(@NonNull ContextExecutor executor);

    @Nullable
    PendingAction createPendingAction(@NonNull ContextExecutor executor, int requestId, int piFlags);
}
