package ru.pelraro.util.background

import android.content.Context
import android.content.Intent
import androidx.hilt.work.HiltWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.CountDownLatch
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.utils.serialization.SerializableIntent

/**
 * Starts a background service later, for a caller that could not bind it (a broadcast
 * receiver): the intent comes in the input data and runs as the data manager's intent command.
 */
@HiltWorker
class StartServiceWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    dataManager: Provider<DataManager>,
    analytics: Provider<MailAppAnalytics>,
    provider: SafetyDependenciesProvider
) : DataManagerCommandWorker(context, workerParameters, dataManager, analytics, provider) {

    override fun startCommand(dataManager: DataManager) =
        CustomWorkerParameters.attachData(Params(), inputData).intent?.toIntent()?.let { dataManager.executeIntentCommand(it) }

    class Params : CustomWorkerParameters() {
        @Suppress("DEPRECATION")
        var intent: SerializableIntent? by serializable()
    }

    /**
     * Binds the service with the intent and holds its executor until the service reports that
     * the intent has been handled.
     */
    class StartServiceCommand(private val context: Context, intent: Intent) :
        Command<Intent, CommandStatus<*>>(intent) {

        private val handled = CountDownLatch(1)

        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
            BackgroundServiceStarter(false).startWithListener(context, params, StartServiceCompleteListener(this))
            handled.await()
            return CommandStatus.OK<Any>()
        }

        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getExecutor("IPC")

        companion object {
            @JvmStatic
            fun completeCommand(command: StartServiceCommand) {
                command.handled.countDown()
            }
        }
    }
}
