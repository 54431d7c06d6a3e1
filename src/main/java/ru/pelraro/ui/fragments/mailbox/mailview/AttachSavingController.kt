/*
 * Downloads mail attachments through DataManager and reports each stage as a SavingAttachEvent on
 * one shared event flow. saveAttaches starts the download inside the interactor accessor and
 * passes two callbacks: one for progress and one that receives a call object. That call is given a
 * listener, and the listener turns the download results into an event chosen by
 * AttachLoadingResultType. Events cover the start, progress, errors and the final outcome, and
 * each one is written by replacing the flow's value. The companion gives Java listener classes the
 * same progress and result steps.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import android.net.Uri

import java.io.File

import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.cmd.server.AttachesDownloadCmd
import ru.pelraro.data.entities.Attach
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow

internal class AttachSavingController(private val savingAttachesEvent: MutableEventFlow<MailViewInteractor.SavingAttachEvent>, private val dataManager: DataManager, private val accessor: InteractorAccessInvoker) {

    fun saveAttaches(
            attaches: Collection<AttachInformation>,
            msgId: String,
            from: String,
            destination: Uri?,
            mimeType: String?,
            resultHandlingType: MailViewInteractor.AttachLoadingResultType) {

        // Both the download and the LoadingStarted event run inside accessor.access, so neither
        // happens unless the accessor runs the block.
        accessor.access {
            val cancelable = dataManager.downloadAttaches(attaches, from, msgId, destination, { holder -> postProgress(holder) }, { call -> loadAttachesWithListener(resultHandlingType, destination, mimeType, call) })

            // The start event carries the cancelable returned by downloadAttaches, which lets the
            // UI cancel. It also carries the summed attachment size converted with toInt(), so a
            // total outside the Int range does not keep its value.
            savingAttachesEvent.value = MailViewInteractor.SavingAttachEvent.LoadingStarted(cancelable, Attach.calcTotalAttachesSize(attaches).toInt())
        }
    }

    private fun postProgress(progressHolder: AttachesDownloadCmd.ProgressHolder?) {
        // A null progress holder is dropped, so LoadingStateChanged is never emitted without a
        // payload.
        progressHolder?.let { savingAttachesEvent.value = MailViewInteractor.SavingAttachEvent.LoadingStateChanged(it) }
    }

    private fun loadAttachesWithListener(resultHandlingType: MailViewInteractor.AttachLoadingResultType, destinationUri: Uri?, mimeType: String?, call: DataManager.Call<DataManager.LoadAttachListener>?) {
        // When call is null, no listener is registered and none of the events below fire for this
        // download.
        call?.call(object : DataManager.LoadAttachListener {
            override fun onError() {
                savingAttachesEvent.value = MailViewInteractor.SavingAttachEvent.Error()
            }

            override fun onAttachLoaded() {
                // Emits a Loaded event for a successful download.
                savingAttachesEvent.value = MailViewInteractor.SavingAttachEvent.Loaded()
            }

            override fun onAttachResults(attaches: Map<String, AttachRequest.Result>) {
                // Only the file of each AttachRequest.Result is kept, under the same keys as the
                // incoming map.
                val attachesMap = attaches.mapValues { it.value.file }
                deliverResult(resultHandlingType, destinationUri, attachesMap, mimeType)
            }
        })
    }

    private fun deliverResult(resultHandlingType: MailViewInteractor.AttachLoadingResultType, destinationUri: Uri?, attachesMap: Map<String, File>, mimeType: String?) {
        // Each result type maps to one final event. For example, SHARE_ALL_FILES with three
        // downloaded files emits AllFilesForSharingPrepared holding those three files in map
        // order.
        when (resultHandlingType) {
            MailViewInteractor.AttachLoadingResultType.SHOW_MESSAGE_FOR_MULTIPLE_FILES ->
                destinationUri?.let {
                    savingAttachesEvent.value = MailViewInteractor.SavingAttachEvent.MessageInfoPrepared(it)
                }
            MailViewInteractor.AttachLoadingResultType.SHARE_ONE_FILE ->
                savingAttachesEvent.value = MailViewInteractor.SavingAttachEvent.FileForSharingPrepared(file = attachesMap.firstFile(), mimeType = mimeType)
            MailViewInteractor.AttachLoadingResultType.SHARE_ALL_FILES ->
                savingAttachesEvent.value = MailViewInteractor.SavingAttachEvent.AllFilesForSharingPrepared(files = attachesMap.values.toList())
            MailViewInteractor.AttachLoadingResultType.OPEN_ONE_FILE ->
                savingAttachesEvent.value = MailViewInteractor.SavingAttachEvent.FileForOpeningPrepared(file = attachesMap.firstFile(), mimeType = mimeType)
            MailViewInteractor.AttachLoadingResultType.NONE ->
                savingAttachesEvent.value = MailViewInteractor.SavingAttachEvent.Loaded()
        }
    }

    /**
     * Returns the first value in the map's iteration order. On an empty map, next() throws
     * NoSuchElementException, so the single-file cases need at least one result.
     */
    private fun Map<String, File>.firstFile() = this.values.iterator().next()

    /** Entry points of the Java progress and result listener classes: the same steps as the lambdas of saveAttaches. */
    companion object {
        @JvmStatic
        fun postProgress(controller: AttachSavingController, progressHolder: AttachesDownloadCmd.ProgressHolder?) =
            controller.postProgress(progressHolder)

        @JvmStatic
        fun saveAttaches(
            controller: AttachSavingController,
            resultHandlingType: MailViewInteractor.AttachLoadingResultType,
            destinationUri: Uri?,
            mimeType: String?,
            call: DataManager.Call<DataManager.LoadAttachListener>?
        ) = controller.loadAttachesWithListener(resultHandlingType, destinationUri, mimeType, call)
    }
}
