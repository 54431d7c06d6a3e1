/*
 * startCommand reads an UpdatePaymentMetaPushMessage from the work input and gives it to the data
 * manager's handlePaymentPush. When the input holds no message, nothing is started and null is
 * returned. UpdateMetaWrapCommand is a command group that holds one database command, built from
 * the message's params, and reduces that command's result to OK or ERROR.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.UpdatePaymentMetaInMessageCmd
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.background.DataManagerCommandWorker
import ru.pelraro.utils.SafetyDependenciesProvider

/**
 * Writes the payment fields that came by push into the letter's payment meta.
 */
@HiltWorker
class UpdatePaymentMetaWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    dataManager: Provider<DataManager>,
    analytics: Provider<MailAppAnalytics>,
    provider: SafetyDependenciesProvider
) : DataManagerCommandWorker(context, workerParameters, dataManager, analytics, provider) {

    /**
     * attachData binds Params to inputData, so message is read back from the Data the request was
     * built with.
     */
    override fun startCommand(dataManager: DataManager) =
        CustomWorkerParameters.attachData(Params(), inputData).message?.let { dataManager.handlePaymentPush(it) }

    class Params : CustomWorkerParameters() {
        /**
         * The suppression covers the deprecated serializable delegate; the message type implements
         * Serializable, which lets this delegate store it.
         */
        @Suppress("DEPRECATION")
        var message: UpdatePaymentMetaPushMessage? by serializable()
    }

    /**
     * Runs the database update of the letter's payment meta; OK when the update ran without error
     * (also when the letter is not stored).
     */
    class UpdateMetaWrapCommand(context: Context, message: UpdatePaymentMetaPushMessage) :
        TypedCommandGroup<CommandStatus<*>>() {

        init {
            // toCommandParams parses updatedFields into a JSONObject here, while the group is
            // being built. Malformed JSON text therefore throws JSONException before any command
            // runs.
            addCommand(UpdatePaymentMetaInMessageCmd(context, message.toCommandParams()))
        }

        override fun <T> onExecuteCommand(command: Command<*, T>, selector: ExecutorSelector): T? {
            val result = super.onExecuteCommand(command, selector)
            setResult(if (DatabaseCommandBase.statusOK(result)) CommandStatus.OK<Any>() else CommandStatus.ERROR<Any>())
            return result
        }
    }
}
