/*
 * deviceInfoState holds the device report, either NoInfo or the ready text. debugInfoEvents
 * carries the progress of building the archive: Creating, with a Cancelable to stop it, then
 * either Created with the file or CreatingError.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.MutableEventFlow

/**
 * Builds the feedback form's device report and the debug-data archive attached to a feedback.
 */
interface FeedbackInteractor {

    val deviceInfoState: MutableStateFlow<DeviceInfoState>

    val debugInfoEvents: MutableEventFlow<DebugInfoCreatingEvent>

    suspend fun initMessage()

    fun makeDebugDataZipArchive(accessor: InteractorAccessInvoker)

    sealed class DeviceInfoState {
        object NoInfo : DeviceInfoState()
        class ReadyDeviceInfoText(val text: String) : DeviceInfoState()
    }

    sealed class DebugInfoCreatingEvent {
        class Creating(val cancelable: Cancelable) : DebugInfoCreatingEvent()
        class Created(val file: File) : DebugInfoCreatingEvent()
        object CreatingError : DebugInfoCreatingEvent()
    }
}
