/*
 * Drives logging out one or more mailbox accounts in two phases reported by a request arbiter. In
 * the UI-thread phase it clears per-account credentials, notifications and stored quota keys,
 * switches to another profile, and tells listeners whether one remains. In the executor phase it
 * notifies the async listener, runs LogoutCleanupCommandGroup to completion, and then runs a
 * shrink command with a one-minute limit. LogoutCleanupCommandGroup and LogoutCleanupObserver read
 * its package-private fields directly through their parent reference.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.UiThread;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;

class LogoutArbiterStateListener implements DataManager.RequestArbiterStateListener
{
    final DefaultDataManagerImpl dataManager;
    final DataManager.LogoutAccountAsyncListener asyncListener;
    /**
     * Every context in this list is cleaned; the cleanup group treats logoutContext specially.
     */
    final List contexts;
    /**
     * May be null. When set, the cleanup group runs it for logoutContext in place of the default
     * profile cleanup.
     */
    final Command extraCommand;
    final DataManager.LogoutLastAccountListener lastAccountListener;
    final MailboxContext logoutContext;

    LogoutArbiterStateListener(final DefaultDataManagerImpl dataManager, final MailboxContext logoutContext, final List contexts, final DataManager.LogoutLastAccountListener lastAccountListener, final DataManager.LogoutAccountAsyncListener asyncListener, final Command extraCommand) {
        this.dataManager = dataManager;
        this.logoutContext = logoutContext;
        this.contexts = contexts;
        this.lastAccountListener = lastAccountListener;
        this.asyncListener = asyncListener;
        this.extraCommand = extraCommand;
    }

    @UiThread
    @Override
    public void onArbiterReady() {
        // The profile is read before the switch so that the notifications below report the account
        // being logged out, not the one switched to.
        final MailboxProfile profile = this.logoutContext.getProfile();
        // This loop runs on the UI thread and touches only per-account state; database and file
        // deletion wait for the executor phase.
        for (final MailboxContext mailboxContext : (List<MailboxContext>) this.contexts) {
            this.dataManager.clearSmartLockCredentials(mailboxContext);
            this.dataManager.notifyPrefetcher(mailboxContext);
            this.dataManager.clearProfileNotifications(mailboxContext.getProfile());
            DefaultDataManagerImpl.LOG.d("remove boxQuotas keys from shared pref");
            new SharedPrefMailQuotasStorage(this.dataManager.getApplicationContext(), mailboxContext.getProfile().getLogin()).clear();
        }
        DefaultDataManagerImpl.LOG.d("Switching to next account");
        // Returns the next profile, or null when no account remains.
        final MailboxProfile switchToProfile = this.dataManager.switchToProfile(profile);
        DefaultDataManagerImpl.LOG.d("Switched to account " + switchToProfile);
        // With no account left, the logout state is cleared.
        if (switchToProfile == null) {
            this.dataManager.clearLogoutState();
        }
        if (this.lastAccountListener != null) {
            DefaultDataManagerImpl.LOG.d("Notifying UI full logout");
            // The second argument is true when another account became active.
            this.lastAccountListener.onLogout(profile, switchToProfile != null);
        }
        else {
            DefaultDataManagerImpl.LOG.d("Logout not notified. Listener: " + this.lastAccountListener
                    + ", nextProfile: " + switchToProfile);
        }
        this.dataManager.notifyLogoutListeners(profile, switchToProfile != null);
        this.dataManager.notifyAccountRemoved(profile);
    }

    @Override
    public void onArbiterExecutor(final ExecutorSelector executorSelector) {
        DefaultDataManagerImpl.LOG.d("Starting async part of logout");
        // The async listener is notified before the cleanup starts, not after it finishes.
        if (this.asyncListener != null) {
            this.asyncListener.onLogoutFinished();
        }
        final Command commandGroup = new LogoutCleanupCommandGroup(this);
        ObservableFuture execute = null;
        try {
            // Blocks this executor thread until the cleanup group finishes; the group's completion
            // observer runs on the main thread.
            commandGroup.execute(executorSelector).observe(Schedulers.mainThread(), new LogoutCleanupObserver(this)).getOrThrow();
            execute = this.dataManager.createShrinkCommand().execute(executorSelector);
            // Waits at most one minute for the shrink command.
            execute.getOrThrow(1L, TimeUnit.MINUTES);
        }
        catch (TimeoutException ex) {
            DefaultDataManagerImpl.LOG.e("Shrink after logout timeout", ex);
            // execute is still null when the failure happened before the shrink command started,
            // so in that case there is nothing to cancel.
            if (execute != null) {
                execute.cancel();
            }
        }
        catch (Exception ex2) {
            // Any other failure, including one from the cleanup group, is only logged; nothing
            // done in the UI phase is undone.
            DefaultDataManagerImpl.LOG.e("Shrink after logout exception", ex2);
        }
    }
}
