/*
 * Decides whether the notification settings of portal apps must be synced, by comparing the state
 * read now with the last state confirmed as synced and scheduling a worker that carries the
 * difference. Storage holds the last local and last synced states, the diff calculator compares
 * them and the worker request is built from the diff. Adding an account and a forced sync both
 * clear the stored state, so the next check starts over from the first-state path.
 */
package ru.pelraro.util.push.apps.state

import android.content.Context
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker
import ru.pelraro.util.push.apps.state.diff.NotificationsDiffCalculator
import ru.pelraro.util.push.apps.state.diff.NotificationsDiffCalculatorImpl
import ru.pelraro.util.push.apps.state.diff.StateDiffResult
import ru.pelraro.util.push.apps.state.provider.CurrentStateProvider
import ru.pelraro.util.push.apps.state.provider.CurrentStateProviderImpl
import ru.pelraro.util.push.apps.state.storage.SharedPrefsStateStorage
import ru.pelraro.util.push.apps.state.storage.StateStorage
import ru.pelraro.utils.Locator

@LogConfig(logTag = "PortalAppsNotificationsStateManagerImpl")
internal class PortalAppsNotificationsStateManagerImpl(private val context: Context) : PortalAppsNotificationsStateManager {

    private val storage: StateStorage = SharedPrefsStateStorage(context)
    private val diffCalculator: NotificationsDiffCalculator = NotificationsDiffCalculatorImpl()
    /**
     * Built on the first call to getCurrentState rather than at construction; storage and the diff
     * calculator are created eagerly.
     */
    private val currentStateProvider: CurrentStateProvider by lazy { CurrentStateProviderImpl(context) }

    init {
        // Runs on each construction, so each instance registers its own listener with the shared
        // data manager.
        observeAccountsChange()
    }

    /**
     * With no synced state, every enabled app goes into needEnableNotifications, while disabled
     * apps are left out: for enabled {A} and disabled {B}, only A is scheduled.
     */
    private fun createDiffResultFromFirstState(state: State) = StateDiffResult(
        needEnableNotifications = state.appsWithEnabledNotifications,
        needDisableNotifications = emptyList(),
        tagsChanged = emptyList(),
        noChanges = emptyList()
    )

    private fun observeAccountsChange() {
        CommonDataManager.getInstance(context).apply {
            addAccountsListListener(object : DataManager.AccountsListChangeListener {
                override fun onAccountAdded(profile: MailboxProfile) {
                    // Only additions clear the state, so the next check is compared against
                    // whatever storage then reports as synced; removal is ignored.
                    resetSavedState()
                }

                override fun onAccountRemoved(profile: MailboxProfile) = Unit
            })
            LOG.i("Accounts change listener has been added")
        }
    }

    private fun resetSavedState() {
        LOG.i("Resetting saved state")
        storage.clear()
    }

    private fun scheduleWorker(diffResult: StateDiffResult) {
        LOG.i("Scheduling worker with next diff: $diffResult")
        val request = SyncPortalAppNotificationsWorker.createRequest(diffResult)
        // The scheduler is looked up through Locator on each call, not cached in a field.
        Locator.locate(context, WorkScheduler::class.java).schedule(request)
    }

    override fun getCurrentState() = currentStateProvider.getCurrentState()

    override fun getLastLocalState() = storage.getLastLocalState()

    override fun getLastSyncedState() = storage.getLastSyncedState()

    /**
     * Only this call changes the synced state that syncAppsIfNeeded compares against, so until it
     * runs, repeated checks see the same difference and schedule again.
     */
    override fun saveSyncedState(state: State) {
        LOG.i("Saving synced state: $state")
        storage.saveStateSyncedWithServer(state)
    }

    override fun syncAppsForced() {
        LOG.i("Force sync started")
        resetSavedState()
        syncAppsIfNeeded()
    }

    override fun syncAppsIfNeeded() {
        val currentState = getCurrentState()
        LOG.i("Checking for sync portal apps. Current state: $currentState")

        val lastSyncedState = getLastSyncedState()
        // Data class equality compares both sets, so the order of apps does not matter.
        if (currentState == lastSyncedState) {
            LOG.i("Last synced state is identical to current state. Sync is not required.")
            return
        }

        // Written before the diff is known, so it is saved even when no worker is scheduled
        // afterwards.
        storage.saveCurrentLocalState(currentState)

        if (lastSyncedState == null) {
            LOG.i("Last synced state is missing.")
            val diffResult = createDiffResultFromFirstState(currentState)
            // A worker is scheduled only if this first-state diff reports changes.
            if (diffResult.hasAnyChanges()) {
                scheduleWorker(diffResult)
            }
        } else {
            // The two states are unequal here, yet the calculated diff may still report no
            // changes, and then nothing is scheduled.
            val diffResult = diffCalculator.calculateDiff(lastSyncedState, currentState)
            if (diffResult.hasAnyChanges()) {
                LOG.i("Sync is required. Last synced state: $lastSyncedState")
                scheduleWorker(diffResult)
            } else {
                LOG.i("Sync is not required.")
            }
        }
    }

    companion object {
        private val LOG = Log.getLog(PortalAppsNotificationsStateManagerImpl::class.java)
    }
}
