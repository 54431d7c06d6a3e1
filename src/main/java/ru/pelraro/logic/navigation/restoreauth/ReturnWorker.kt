/*
 * A background job that runs only when the restore flow is enabled in the configuration and saved
 * return params exist. It then posts a notification that reopens the splash screen with those
 * params, increments the reminder usage counter and sends an analytics event. Every path returns
 * success, so WorkManager does not retry it. The elapsed time comes from the first-trigger
 * timestamp in the input data and is reported as an hour range.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.push.NotificationChannelsCompat
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SafetyDependenciesProvider

/**
 * The restore reminder (SessionRestoreHelper schedules it): when the sign-in that was left is
 * still wanted, it shows a notification that opens the app on that sign-in again (the params in
 * the "proxy_auth_restore_params" extra), counts the reminder against the configured limit and
 * reports it shown with the time since it was first scheduled.
 */
@HiltWorker
class ReturnWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val configurationRepository: Provider<ConfigurationRepository>,
    private val analytics: Provider<MailAppAnalytics>,
    @Suppress("UNUSED_PARAMETER") provider: SafetyDependenciesProvider
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val config = configurationRepository.get().configuration.restoreAuthFlowConfig
        // A disabled flow ends the work without a notification and without counting the reminder.
        if (!config.isEnabled) {
            return Result.success()
        }
        // No saved params means no unfinished sign-in, so nothing is shown.
        val returnParams = Locator.locate(applicationContext, ReturnParamsStoreFactory::class.java).create().getParams()
            ?: return Result.success()
        val params = CustomWorkerParameters.attachData(Params(), inputData)

        // The notification comes first, then the limit increment and analytics. If showing it
        // throws, the limit is not consumed.
        showNotification(returnParams)
        SessionRestoreHelper(applicationContext).incrementUsageLimit()
        // The time since first scheduling is in seconds. For example, a timestamp four hours ago
        // gives 14400 seconds, which is 4 hours and reported as "3-6h".
        val timePassed = TimeDelayEvaluator().evaluate((System.currentTimeMillis() - params.firstTriggerTimestamp) / 1000)
        analytics.get().sendAnalyticRestoreShown(
            timePassed,
            ReturnParams.resolveName(returnParams),
            ReturnParams.resolveIsRestore(returnParams),
            ReturnParams.resolveHasAccounts(returnParams)
        )
        return Result.success()
    }

    private fun showNotification(returnParams: ReturnParams) {
        val context = applicationContext
        // NEW_TASK lets the screen start from this non-activity context, and CLEAR_TOP drops any
        // screens above an existing splash screen.
        val intent = Intent(context, SplashScreenActivity::class.java)
            .putExtra(ReturnParams.EXTRA_RESTORE_PARAMS, returnParams.toBundle())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The fixed request code with FLAG_UPDATE_CURRENT makes each reminder reuse one
        // PendingIntent, replacing its extras with the latest params.
        val pendingIntent = PendingIntent.getActivity(
            context, NOTIFICATION_ID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, NotificationChannelsCompat.from(context).infoChannelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(context.getString(R.string.restore_auth_notification_title))
            .setContentText(context.getString(R.string.restore_auth_notification_text))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // The same id is used every time, so a new reminder replaces one still shown rather than
        // adding another.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    /** The input of the work: when the reminder was first scheduled (ms). */
    class Params : CustomWorkerParameters() {
        var firstTriggerTimestamp: Long by long()
    }

    private companion object {
        private const val NOTIFICATION_ID = 0x5e55
    }
}
