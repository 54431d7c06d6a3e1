/*
 * Command with no parameter and no result that asks the given manager to compute and send
 * notification-state analytics on the selector's default executor. The same selector is passed on,
 * and the manager uses it to run its own database commands.
 */
package ru.pelraro.logic.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class NotificationAnalyticsCommand extends Command<Void, Void> {

    private final NotificationAnalyticsManager analyticsManager;

    public NotificationAnalyticsCommand(NotificationAnalyticsManager analyticsManager) {
        super(null);
        this.analyticsManager = analyticsManager;
    }

    @Nullable
    @Override
    protected Void onExecute(ExecutorSelector executorSelector) {
        analyticsManager.sendNotificationsState(executorSelector);
        return null;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getDefaultExecutor();
    }
}
