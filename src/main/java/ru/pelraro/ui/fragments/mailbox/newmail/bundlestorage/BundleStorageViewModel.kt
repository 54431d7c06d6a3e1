/*
 * Keeps the draft's attachments and body as two StateFlows of BundleLoadData, each tagged with a
 * LoadState. A store call publishes the given bundle at once, then saves it through the interactor
 * on the IO dispatcher. A restore call reads it back through the interactor and puts the result
 * into the same flow. The bound View is redrawn from whichever flow changes, and the interactor is
 * cleared when the view model ends.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.dependencies.IoDispatcher
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.getSizeRangeLabel

@HiltViewModel
@LogConfig(logTag = "BundleStorageViewModel", logLevel = Level.D)
class BundleStorageViewModel @Inject constructor(
    private val interactor: BundleStorageInteractor,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val analytics: MailAppAnalytics
) : ru.pelraro.march.viewmodel.ViewModel<BundleStorageViewModel.View>() {

    private val log: Log = Log.getLog(BundleStorageViewModel::class.java)

    init {
        log.i("Bundle Inited")
    }

    /**
     * Hold the last restore coroutine for each part. Both restore and store cancel it before
     * starting new work, so a stale restore cannot overwrite newer data.
     */
    private var bodyJob: Job? = null
    private var attachmentsJob: Job? = null

    /**
     * Both flows start as NO_DATA. The getters return the mutable flows themselves, so callers can
     * read and also set them.
     */
    private val attachmentsState: MutableStateFlow<BundleLoadData> = MutableStateFlow(BundleLoadData(LoadState.NO_DATA))

    private val bodyState: MutableStateFlow<BundleLoadData> = MutableStateFlow(BundleLoadData(LoadState.NO_DATA))

    /**
     * Only SAVING or LOADED values reach the View; NO_DATA, SAVED and CLEANED emissions are
     * ignored. A StateFlow hands its current value to a new collector, so binding again redraws
     * the latest bundle.
     */
    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(attachmentsState) { data ->
            if (data.state == LoadState.SAVING || data.state == LoadState.LOADED) {
                log.d("Restored Attachments in UI")
                showAttachments(data)
            }
        }
        consumer.collectFlow(bodyState) { data ->
            if (data.state == LoadState.SAVING || data.state == LoadState.LOADED) {
                log.d("Restored Body in UI")
                showBody(data)
            }
        }
    }

    fun getAttachmentsState() = attachmentsState

    fun getBodyState() = bodyState

    /**
     * Sets CLEANED and drops the payload. Since bind ignores CLEANED, the View is not told about
     * it.
     */
    fun clearAttachments() {
        attachmentsState.value = attachmentsState.value.copy(state = LoadState.CLEANED, payload = null)
    }

    fun clearBody() {
        bodyState.value = bodyState.value.copy(state = LoadState.CLEANED, payload = null)
    }

    fun restoreAttachmentsData() {
        log.d("Restoring attacment")
        attachmentsJob?.cancel()
        attachmentsJob = viewModelScope.launch(dispatcher) {
            interactor.restoreAttachments()?.let {
                log.d("Attachments restored")
                // The restored state and payload are copied onto the current value, so its other
                // fields are kept. Body restore instead replaces the whole value.
                attachmentsState.value = attachmentsState.value.copy(state = it.state, payload = it.payload)
            }
        }
    }

    fun restoreBodyData() {
        log.d("Restoring body")
        bodyJob?.cancel()
        bodyJob = viewModelScope.launch(dispatcher) {
            interactor.restoreBody()?.let {
                log.d("Body restored")
                bodyState.value = it
            }
        }
    }

    fun storeAttachments(attachmentsBundle: BundleLoadData, attachmentsSize: Int) {
        // This guard works only if the incoming bundle carries SAVING, because that bundle becomes
        // the current value on the next line. A dropped call also skips the analytics event.
        if (attachmentsState.value.state == LoadState.SAVING) {
            log.d("Already Saving attachments")
            return
        }
        log.d("Saving attachments")
        attachmentsState.value = attachmentsBundle
        attachmentsJob?.cancel()
        viewModelScope.launch(dispatcher) {
            if (interactor.saveAttachments(attachmentsBundle)) {
                log.d("Attachments saved")
                // On success the payload is dropped and state becomes SAVED, so collectors stop
                // redrawing it; on failure a SAVING state falls back to NO_DATA so later saves run.
                attachmentsState.value = attachmentsState.value.copy(state = LoadState.SAVED, payload = null)
            } else if (attachmentsState.value.state == LoadState.SAVING) {
                attachmentsState.value = attachmentsState.value.copy(state = LoadState.NO_DATA)
            }
        }
        // Sent when the save is requested, before the interactor finishes, with the size reduced
        // to a range label.
        analytics.saveStateToFile("attachments", getSizeRangeLabel(attachmentsSize))
    }

    /**
     * Same flow as storeAttachments, but for the body state and interactor calls.
     */
    fun storeBody(bodyBundle: BundleLoadData, bodySize: Int) {
        if (bodyState.value.state == LoadState.SAVING) {
            log.d("Already Saving body")
            return
        }
        log.d("Saving body")
        bodyState.value = bodyBundle
        bodyJob?.cancel()
        viewModelScope.launch(dispatcher) {
            if (interactor.saveBody(bodyBundle)) {
                log.d("Body saved")
                bodyState.value = bodyState.value.copy(state = LoadState.SAVED, payload = null)
            } else if (bodyState.value.state == LoadState.SAVING) {
                bodyState.value = bodyState.value.copy(state = LoadState.NO_DATA)
            }
        }
        analytics.saveStateToFile("body", getSizeRangeLabel(bodySize))
    }

    @SuppressLint("RestrictedApi")
    override fun onCleared() {
        log.d("onCleared appeared")
        // Clears the interactor before the base class tears down the scope.
        interactor.clear()
        super.onCleared()
    }

    /**
     * Implemented by the screen bound in bind. It receives only bundles in SAVING or LOADED state.
     */
    interface View {
        fun showBody(bodyBundle: BundleLoadData?)
        fun showAttachments(attachmentsBundle: BundleLoadData?)
    }

    companion object
}
