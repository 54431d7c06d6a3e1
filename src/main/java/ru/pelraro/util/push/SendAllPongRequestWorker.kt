package ru.pelraro.util.push

import android.content.Context
import android.net.Uri
import androidx.hilt.work.HiltWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.PollPongUrlCommand
import ru.pelraro.data.cmd.server.PingPongHostProvider
import ru.pelraro.data.cmd.server.SendPongCmd
import ru.pelraro.data.entities.PongUrl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.background.DataManagerCommandWorker
import ru.pelraro.utils.SafetyDependenciesProvider

/**
 * Sends the pong (the receipt of a push) of every pong URL that is stored.
 */
@HiltWorker
class SendAllPongRequestWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    dataManager: Provider<DataManager>,
    analytics: Provider<MailAppAnalytics>,
    @Suppress("UNUSED_PARAMETER") configurationRepository: Provider<ConfigurationRepository>,
    provider: SafetyDependenciesProvider
) : DataManagerCommandWorker(context, workerParameters, dataManager, analytics, provider) {

    override fun startCommand(dataManager: DataManager) = dataManager.pendingCommands

    /** The input of the work: the URLs come from the database, so nothing travels with it. */
    class Params : CustomWorkerParameters()

    /**
     * Takes the stored pong URLs one at a time (fewest retries first, each removed as it is
     * taken) and sends each; ERROR when any send failed.
     */
    class SendPongRequestCommand(private val context: Context) : TypedCommandGroup<CommandStatus<*>>() {

        private var failed = false

        init {
            addCommand(PollPongUrlCommand(context))
        }

        override fun <T> onExecuteCommand(command: Command<*, T>, selector: ExecutorSelector): T? {
            val result = super.onExecuteCommand(command, selector)
            if (command is PollPongUrlCommand) {
                val pongUrl = (result as? AsyncDbHandler.CommonResponse<*, *>)?.obj as? PongUrl
                if (pongUrl != null) {
                    addCommand(SendPongCmd(context, SendPongCmd.PongCommandParams(pongUrl),
                            PingPongHostProvider(context, Uri.parse(pongUrl.url))))
                    addCommand(PollPongUrlCommand(context))
                }
            } else if (result !is CommandStatus.OK<*>) {
                failed = true
            }
            setResult(if (failed) CommandStatus.ERROR<Any>() else CommandStatus.OK<Any>())
            return result
        }
    }
}
