/*
 * Schedules a delayed background job to return the user to restoring authorization, limited by a
 * feature flag and a show counter kept in default shared preferences. scheduleRestore reads the
 * counter, asks DelayResolver for a delay in seconds based on the current time and the default
 * time zone, and sends an analytics event. It then saves the ReturnParams through a store from
 * ReturnParamsStoreFactory and schedules ReturnWorker under one fixed unique id. scheduleRestore
 * only reads the counter; incrementUsageLimit is the only method that raises it. cancelReturnWork
 * cancels the job through that same id.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import android.preference.PreferenceManager
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "SessionRestoreHelper", logLevel = Level.D)
class SessionRestoreHelper(private val context: Context) {

    companion object {
        /**
         * Shared by scheduleRestore and cancelReturnWork, so cancelling reaches the job scheduled
         * here.
         */
        private const val RETURN_WORKER_UNIQUE_ID = "returnWorkerUniqueId"
        private const val USAGE_LIMIT_PREFS_KEY = "usage_limit"
    }

    private val log = Log.getLog(SessionRestoreHelper::class.java)

    private val restoreAuthConfig = ConfigurationRepository.from(context).configuration.restoreAuthFlowConfig

    /**
     * The stored value is replaced with the current value plus one and written asynchronously
     * through apply; for example, a stored 2 becomes 3.
     */
    fun incrementUsageLimit() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val usageLimit = getUsageLimit()
        val editor = preferences.edit()
        editor.putInt(USAGE_LIMIT_PREFS_KEY, usageLimit + 1).apply()
    }

    fun scheduleRestore(returnParams: ReturnParams) {

        if (restoreAuthConfig.isEnabled) {
            val usageLimit = getUsageLimit()
            // With maxShowLimit 3, a counter of 2 still schedules the job, while a counter of 3
            // schedules nothing.
            if (usageLimit < restoreAuthConfig.maxShowLimit) {
                val delay = DelayResolver(TimeZone.getDefault(), restoreAuthConfig).getDelay(Date())
                // A null delay stops here, before the analytics event, the params save and the
                // scheduling.
                if (delay == null) {
                    log.e("Bad config state")
                    return
                }
                log.d("Delay = $delay")
                MailAppDependencies.analytics(context).sendRestoreScheduledAnalytic(
                    TimeDelayEvaluator().evaluate(delay),
                    ReturnParams.resolveName(returnParams),
                    ReturnParams.resolveIsRestore(returnParams),
                    ReturnParams.resolveHasAccounts(returnParams)
                )
                // Records when scheduling happened and is passed to the worker as input data.
                val params = ReturnWorker.Params().apply { firstTriggerTimestamp = System.currentTimeMillis() }
                val request = WorkRequest
                        .Builder(ReturnWorker::class.java, RETURN_WORKER_UNIQUE_ID)
                        .withInputData(params.toData())
                        .withDelay(delay, TimeUnit.SECONDS)
                        .request

                // The params are saved before the request is handed to the scheduler.
                Locator.locate(context, ReturnParamsStoreFactory::class.java).create().save(returnParams)
                Locator.locate(context, WorkScheduler::class.java).schedule(request)
            }
        }
    }

    fun cancelReturnWork() {
        Locator.locate(context, WorkScheduler::class.java).cancel(RETURN_WORKER_UNIQUE_ID)
    }

    /**
     * Returns 0 when the key has never been written.
     */
    private fun getUsageLimit(): Int =
            PreferenceManager.getDefaultSharedPreferences(context).getInt(USAGE_LIMIT_PREFS_KEY, 0)
}
