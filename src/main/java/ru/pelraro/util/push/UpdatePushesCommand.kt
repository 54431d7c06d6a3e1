/*
 * Builds the push notification state for one profile through chained asynchronous commands: it
 * groups the deleted pushes first, then loads the profile's current pushes from the database,
 * groups those, and finally drops entries with no folder while scheduling a network-bound folder
 * sync for them. Each step's callback starts the next one, so the order is fixed.
 * `deletedEntities` is set before the database load begins, and `pushes` is set just before the
 * final filtering. `setResult` runs only at the end of that chain.
 */
package ru.pelraro.util.push

import android.content.Context
import android.os.Handler
import android.os.Looper

import ru.pelraro.config.PushConfigurationType
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.GetDataForPushesCommand
import ru.pelraro.data.cmd.database.GetPushDbCommandInProfile
import ru.pelraro.data.cmd.database.PushDbCommandBase
import ru.pelraro.logic.cmd.CallbackCommandGroup
import ru.pelraro.logic.cmd.SelectRequestExecutor
import ru.pelraro.logic.sync.PushFolderSyncWorker
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.Locator

/**
 * `deletedPushes` is not stored. It is only handed to the first grouping command from `init`.
 */
class UpdatePushesCommand(
    private val pushTypes: List<PushConfigurationType>,
    private val context: Context,
    private val profile: String,
    deletedPushes: List<NewMailPush>
) : CallbackCommandGroup() {

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned only by the callbacks below, so reading it before the chain reaches that point
     * throws `UninitializedPropertyAccessException`.
     */
    lateinit var pushes: List<Entity.NotificationData>
        private set

    /**
     * Assigned in `onDeletedPushesGrouped`, before the database load of current pushes is queued.
     */
    lateinit var deletedEntities: List<Entity.NotificationData>
        private set

    init {
        // Queuing this from `init` makes deleted-push grouping the first command of the group;
        // every later step is added from a callback.
        startGroupingPushesToRemove(deletedPushes)
    }

    private fun loadActualPushesFromDb() {
        val args = PushDbCommandBase.Params(profile)
        addCommand(GetPushDbCommandInProfile(context, args, SelectRequestExecutor())) { host, cmd, result ->
            onActualPushesLoaded(this, host, cmd as GetPushDbCommandInProfile<*>, result)
        }
    }

    // Pushes without a known folder are dropped, and their folders are scheduled for sync
    private fun refreshPushInFolders() {
        // Collecting into a `HashSet` removes duplicates. For example, three folderless pushes
        // sharing a folderId and profileId produce a single sync entry.
        pushes.filter { it.folder == null }
            .map { PushFolderSyncWorker.SyncEntry(it.push.folderId, it.push.profileId) }
            .toHashSet()
            .also { syncEntries ->
                pushes = pushes.filter { it.folder != null }

                if (syncEntries.isNotEmpty()) {
                    // Every request uses the same fixed unique id string, whichever folders it
                    // carries.
                    val syncWorkRequest = WorkRequest.Builder(PushFolderSyncWorker::class.java, "PushFolderSyncWorkerUniqueId")
                        .withInputData(PushFolderSyncWorker.Params().apply { setSyncEntries(syncEntries) }.toData())
                        .withConstraints(WorkRequest.Constraints.NETWORK)
                        .request
                    Locator.locate(context, WorkScheduler::class.java).schedule(syncWorkRequest)
                }
            }
        // Reached whether or not a sync was scheduled, so the group finishes with OK even when
        // some pushes were dropped.
        setResult(CommandStatus.OK<Any>())
    }

    private fun startGroupingActualPushes(dbPushes: List<NewMailPush>) {
        val args = GetDataForPushesCommand.Params(dbPushes, profile)
        addCommand(GetDataForPushesCommand(pushTypes, context, args)) { host, cmd, result ->
            onActualPushesGrouped(this, host, cmd, result)
        }
    }

    private fun startGroupingPushesToRemove(deletedPushes: List<NewMailPush>) {
        val args = GetDataForPushesCommand.Params(deletedPushes, profile)
        addCommand(GetDataForPushesCommand(pushTypes, context, args)) { host, cmd, result ->
            onDeletedPushesGrouped(this, host, cmd, result)
        }
    }

    companion object {
        @JvmStatic
        fun onActualPushesLoaded(
            thiz: UpdatePushesCommand,
            delegate: CallbackCommandGroup.Host,
            cmd: GetPushDbCommandInProfile<*>,
            result: AsyncDbHandler.CommonResponse<*, *>?
        ) {
            // Yields null only when the result or its list is null. Items that are not
            // `NewMailPush` are dropped rather than failing.
            val list = result?.list?.filterIsInstance<NewMailPush>()
            // A non-null but empty list still goes through grouping; only a null list skips
            // straight to the folder refresh with no pushes.
            if (list != null) {
                thiz.startGroupingActualPushes(list)
            } else {
                thiz.pushes = emptyList()
                thiz.refreshPushInFolders()
            }
        }

        @JvmStatic
        fun onActualPushesGrouped(
            thiz: UpdatePushesCommand,
            delegate: CallbackCommandGroup.Host,
            cmd: GetDataForPushesCommand,
            result: AsyncDbHandler.CommonResponse<*, *>?
        ) {
            // Unchecked cast: a null result, a null `obj` or an `obj` that is not a `List` all
            // leave `pushes` empty instead of throwing.
            thiz.pushes = result?.obj as? List<Entity.NotificationData> ?: emptyList()
            thiz.refreshPushInFolders()
        }

        @JvmStatic
        fun onDeletedPushesGrouped(
            thiz: UpdatePushesCommand,
            delegate: CallbackCommandGroup.Host,
            cmd: GetDataForPushesCommand,
            result: AsyncDbHandler.CommonResponse<*, *>?
        ) {
            // Same fallback as for actual pushes. Loading current pushes only starts after this
            // assignment, which fixes the order of the chain.
            thiz.deletedEntities = result?.obj as? List<Entity.NotificationData> ?: emptyList()
            thiz.loadActualPushesFromDb()
        }
    }
}
