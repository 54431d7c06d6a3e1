package ru.pelraro.logic.navigation;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.navigation.executor.ContextExecutor;

/**
 * Runs the action a link resolved to through the given executor; a link that resolved to nothing
 * does nothing.
 */
public class PendingActionObserver extends SuccessObserver<NavigatorPendingAction> {

    private final ContextExecutor executor;

    public PendingActionObserver(ContextExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onDone(NavigatorPendingAction action) {
        if (action != null) {
            action.execute(executor);
        }
    }
}
