/*
 * Connects the feedback screen's View to FeedbackInteractor. bind subscribes to two interactor
 * flows, one for debug-info archive events and one for device-info state, and turns each case into
 * View calls. initMessage sends interactor work through execute rather than calling the interactor
 * directly. The View never calls the interactor itself; it only reacts to what these flows emit.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor.DebugInfoCreatingEvent
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor.DeviceInfoState

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    private val interactor: FeedbackInteractor
) : ViewModelWithData<FeedbackViewModel.View, InteractorAccessInvoker>() {

    /**
     * These are the callbacks the view model drives, and each one is invoked from bind when an
     * interactor flow emits.
     */
    interface View {
        fun showDeviceInfoText(message: String)
        fun showNoDeviceInfo()
        fun hideDebugInfoProgress()
        fun showDebugInfoProgress(cancelable: Cancelable)
        fun shareDebugInfo(file: File)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        // On Creating, the Cancelable from the event is passed to the View along with the
        // progress. On Created, the file is shared before the progress is hidden. On
        // CreatingError, the progress is only hidden and nothing is shared.
        consumer.collectFlow(interactor.debugInfoEvents) { state ->
            when (state) {
                is DebugInfoCreatingEvent.Creating -> {
                    showDebugInfoProgress(state.cancelable)
                }
                is DebugInfoCreatingEvent.Created -> {
                    shareDebugInfo(state.file)
                    hideDebugInfoProgress()
                }
                DebugInfoCreatingEvent.CreatingError -> {
                    hideDebugInfoProgress()
                }
            }
        }
        // ReadyDeviceInfoText carries the text to display, while NoInfo carries no data and
        // switches the View to its empty state.
        consumer.collectFlow(interactor.deviceInfoState) { event ->
            when (event) {
                is DeviceInfoState.ReadyDeviceInfoText -> {
                    showDeviceInfoText(event.text)
                }
                DeviceInfoState.NoInfo -> {
                    showNoDeviceInfo()
                }
            }
        }
    }

    /**
     * The interactor call runs inside execute from ViewModelWithData instead of being invoked
     * directly on the caller's thread of control.
     */
    fun initMessage() {
        execute { interactor.initMessage() }
    }

    fun cancelDebugInfo() {
        interactor.makeDebugDataZipArchive(data)
    }
}
