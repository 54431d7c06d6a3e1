/*
 * Turns a remote command push into work. The worker reads a serialized intent from its input data
 * and passes it to the data manager as an intent command. RemoteExecutionCommand runs such an
 * intent through RemoteExecution on the executor named "DATABASE". The intent travels in the
 * Params property, which CustomWorkerParameters fills from the input data before startCommand
 * reads it.
 */
package ru.pelraro.util.push.remote_exec

import android.content.Context
import android.content.Intent
import androidx.hilt.work.HiltWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.background.DataManagerCommandWorker
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.utils.serialization.SerializableIntent

/**
 * Runs the command of a remote command push (its intent comes in the input data).
 */
@HiltWorker
class RemoteExecutionWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    dataManager: Provider<DataManager>,
    analytics: Provider<MailAppAnalytics>,
    provider: SafetyDependenciesProvider
) : DataManagerCommandWorker(context, workerParameters, dataManager, analytics, provider) {

    /**
     * Params is bound to the input data first, so the intent property reads what the enqueuing
     * side wrote. When that intent is absent, the whole chain yields null and no command is
     * started.
     */
    override fun startCommand(dataManager: DataManager) =
        CustomWorkerParameters.attachData(Params(), inputData).intent?.toIntent()?.let { dataManager.startIntentCommand(it) }

    class Params : CustomWorkerParameters() {
        @Suppress("DEPRECATION")
        var intent: SerializableIntent? by serializable()
    }

    /**
     * Runs the intent's remote command; ERROR when the intent names no known command.
     */
    class RemoteExecutionCommand(private val context: Context, intent: Intent) :
        Command<Intent, CommandStatus<*>>(intent) {

        /**
         * OK only when RemoteExecution found and ran a command for the intent's component class.
         * An unknown or missing component gives ERROR, and nothing is run.
         */
        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> =
            if (RemoteExecution.execute(context, params)) CommandStatus.OK<Any>() else CommandStatus.ERROR<Any>()

        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getExecutor("DATABASE")
    }
}
