/*
 * startCommand reads an order push from the work input and passes it to the data manager's
 * sendOrderPush; when the input holds no push, nothing is started and null is returned.
 * UpdateOrderStatusCmd is a command group that holds one database update and reduces that update's
 * outcome to an OK or ERROR status.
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
import ru.pelraro.data.cmd.database.order.UpdateOrderStatusCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.background.DataManagerCommandWorker
import ru.pelraro.utils.SafetyDependenciesProvider

/**
 * Writes the order status that came by push into the stored letter.
 */
@HiltWorker
class UpdateOrderStatusWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    dataManager: Provider<DataManager>,
    analytics: Provider<MailAppAnalytics>,
    provider: SafetyDependenciesProvider
) : DataManagerCommandWorker(context, workerParameters, dataManager, analytics, provider) {

    /**
     * attachData binds the Params delegates to inputData, so orderPush is read back from the Data
     * the request was built with; a missing value makes the let skip the call.
     */
    override fun startCommand(dataManager: DataManager) =
        CustomWorkerParameters.attachData(Params(), inputData).orderPush?.let { dataManager.sendOrderPush(it) }

    class Params : CustomWorkerParameters() {
        /**
         * The serializable delegate is deprecated; the suppression keeps that warning off this
         * property only.
         */
        @Suppress("DEPRECATION")
        var orderPush: OrderPush? by serializable()
    }

    /**
     * Runs the database update of the letter's order columns; OK when it ran without error.
     */
    class UpdateOrderStatusCmd(context: Context, orderPush: OrderPush) : TypedCommandGroup<CommandStatus<*>>() {

        init {
            addCommand(UpdateOrderStatusCommand(context, orderPush))
        }

        override fun <T> onExecuteCommand(command: Command<*, T>, selector: ExecutorSelector): T? {
            // The group's result is set only after the inner command has run, from the value it
            // returned; any value that statusOK rejects gives ERROR.
            val result = super.onExecuteCommand(command, selector)
            setResult(if (DatabaseCommandBase.statusOK(result)) CommandStatus.OK<Any>() else CommandStatus.ERROR<Any>())
            return result
        }
    }
}
