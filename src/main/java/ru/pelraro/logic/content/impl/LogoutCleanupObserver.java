/*
 * Runs after the logout cleanup group finishes. When any mailbox profile is still stored, it
 * recalculates the app widget counters from the total unread count; with no profiles left, it only
 * logs.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.widget.AppWidgetHelper;

class LogoutCleanupObserver extends CompleteObserver<Object>
{
    final LogoutArbiterStateListener parent;

    LogoutCleanupObserver(final LogoutArbiterStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        DefaultDataManagerImpl.LOG.d("Async part of login is complete");
        // A size of zero means the last account is gone, so no counters are refreshed.
        if (this.parent.dataManager.getAllMailboxProfiles().size() != 0) {
            DefaultDataManagerImpl.LOG.d("Request arbitor not stopped: still have accounts");
            DefaultDataManagerImpl.LOG.d("Recalculation widget counters after logout");
            AppWidgetHelper.recalculateCounters(this.parent.dataManager.getApplicationContext(), this.parent.dataManager.getTotalUnreadCount());
        }
    }
}
