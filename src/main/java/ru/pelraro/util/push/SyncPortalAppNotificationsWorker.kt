package ru.pelraro.util.push

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import org.json.JSONException
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.apps.state.PortalAppsNotificationsStateManager
import ru.pelraro.util.push.apps.state.diff.StateDiffResult
import ru.pelraro.utils.Locator

/**
 * Tells the server the portal apps' notification changes of [StateDiffResult] (it goes with the
 * push settings of the accounts), then keeps the device's state as the one the server has.
 */
@HiltWorker
@LogConfig(logTag = "SyncPortalAppNotificationsWorker")
class SyncPortalAppNotificationsWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val json = CustomWorkerParameters.attachData(Params(), inputData).diff
        val diff = try {
            StateDiffResult.fromJson(json)
        } catch (e: JSONException) {
            LOG.e("Can't read the diff: $json", e)
            return Result.failure()
        }
        LOG.i("Sending portal apps notification changes: $diff")
        SettingsUtil.sendSettingsAllAccounts(applicationContext)
        val manager = Locator.locate(applicationContext, PortalAppsNotificationsStateManager::class.java)
        manager.getLastLocalState()?.let { manager.saveSyncedState(it) }
        return Result.success()
    }

    /** The input of the work: the diff as StateDiffResult.toJson writes it. */
    class Params : CustomWorkerParameters() {
        var diff: String by string()
    }

    companion object {
        private val LOG = Log.getLog(SyncPortalAppNotificationsWorker::class.java)

        /** One sync at a time: a newer diff replaces the one still waiting for the network. */
        @JvmStatic
        fun createRequest(diff: StateDiffResult): WorkRequest =
            WorkRequest.Builder(SyncPortalAppNotificationsWorker::class.java, "SyncPortalAppNotificationsWorker")
                .withInputData(Params().apply { this.diff = diff.toJson() }.toData())
                .withConstraints(WorkRequest.Constraints.NETWORK)
                .withExistingWorkRule(WorkRequest.ExistingWorkRule.REPLACE)
                .request
    }
}
