package ru.pelraro.logic.navigation.pending;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.portal.app.adapter.routing.PendingAction;

/**
 * Tells the user that the link can't be opened. There is nothing to run later, so it gives no
 * pending action.
 */
public class ShowErrorPendingAction implements NavigatorPendingAction {

    private final String errorMessage;

    public ShowErrorPendingAction(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void execute(@NonNull ContextExecutor executor) {
        executor.showError(errorMessage);
    }

    @Nullable
    @Override
    public PendingAction createPendingAction(@NonNull ContextExecutor executor, int requestId, int piFlags) {
        return null;
    }
}
