/*
 * Downloads one mail attachment and then saves, opens or shares it, reporting screen states on
 * `state` and one-off notifications on `events`. `checkConnection` picks a state: Empty, Ready,
 * Error, NeedPermission, or it starts a download. A download first goes through
 * `interactorAccessor`, then `dataManager.downloadAttaches`, which reports back through the
 * `DataManager.LoadAttachListener` callbacks this class implements. `loadingCancelable` marks a
 * tracked download; each finishing callback clears it. Every user action passes through
 * `runWithLoadedFile`, so it runs only with storage permission and a valid loaded file.
 */
package ru.pelraro.ui.attachmentsgallery

import android.net.Uri
import com.my.mail.R
import java.io.File
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.cmd.server.AttachesDownloadCmd
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.FileUtils
import ru.pelraro.utils.NetworkUtils
import ru.pelraro.utils.SdkUtils

/**
 * The interactor passes itself as the `LoadAttachListener` to the download call, so
 * `onAttachResults`, `onAttachLoaded` and `onError` below are its download callbacks.
 */
open class BaseAttachInteractor(protected val dataManager: DataManager,
                           private val permissionManager: PermissionManager,
                           private val attach: AttachInformation,
                           private val from : String,
                           private val mailId: String,
                           private val directoryRepository: DirectoryRepository,
                           private val imageLoaderRepository: ImageLoaderRepository,
                           logger: Logger,
                           private val interactorAccessor: InteractorAccessor) : Interactor(), AttachInteractor, DataManager.LoadAttachListener {

    companion object {
        /**
         * Used heap is compared against this share of the maximum heap; with a 512 MB maximum the
         * image cache is cleared once more than 460.8 MB is in use.
         */
        private const val CLEAR_IMAGE_CACHE_LIMIT_IN_PERCENT = 0.9

        @JvmStatic
        fun callMoveAttach(interactor: BaseAttachInteractor, sourceFile: File, destinationFile: File,
                           call: DataManager.Call<DataManager.MoveAttachListener>) = with(interactor) {
            call.call(object : DataManager.MoveAttachListener {
                override fun onAttachMoved(file: File) {
                    logger.info("File ${file.name} saved to path ${destinationFile.absolutePath}")
                    events.post(AttachInteractor.Event.SavedToPath(file.absolutePath))
                }

                override fun onError() {
                    logger.info("Error when tried to save file ${sourceFile.name} to path ${destinationFile.absolutePath}")
                    // The error event carries the destination path, while success reports the path
                    // of the file the listener received.
                    events.post(AttachInteractor.Event.ErrorWhileSavingToPath(destinationFile.absolutePath))
                }
            })
        }

        @JvmStatic
        fun callSaveToUri(interactor: BaseAttachInteractor, file: File, uri: Uri,
                          call: DataManager.Call<DataManager.OnCompleteStatusListener>) =
            callSave(interactor, file, "uri $uri", AttachInteractor.Event.SavedToUri, call)

        @JvmStatic
        fun callSaveToDownloads(interactor: BaseAttachInteractor, file: File,
                                call: DataManager.Call<DataManager.OnCompleteStatusListener>) =
            callSave(interactor, file, "Downloads", AttachInteractor.Event.SavedToDownload, call)

        /** Saving a copy of the file to a place (named in the log); success posts the place's event. */
        private fun callSave(interactor: BaseAttachInteractor, file: File, place: String, saved: AttachInteractor.Event,
                             call: DataManager.Call<DataManager.OnCompleteStatusListener>) = with(interactor) {
            call.call(object : DataManager.OnCompleteStatusListener {
                override fun onError() {
                    logger.info("Error when tried to save file ${file.name} to $place")
                    events.post(AttachInteractor.Event.ErrorWhileSaving)
                }

                override fun onSuccess() {
                    logger.info("File ${file.name} saved to $place")
                    events.post(saved)
                }
            })
        }

        /** Progress is reported only while the download is still tracked. */
        @JvmStatic
        fun updateProgress(interactor: BaseAttachInteractor, holder: AttachesDownloadCmd.ProgressHolder) {
            if (interactor.hasLoadingCancelable()) {
                interactor.events.post(AttachInteractor.Event.ProgressUpdate(holder.progress, holder.total))
            }
        }

        @JvmStatic
        fun callLoadAttach(interactor: BaseAttachInteractor, call: DataManager.Call<DataManager.LoadAttachListener>?) {
            // If the data manager hands over no call, no listener is attached and none of the load
            // callbacks will fire.
            call?.call(interactor)
        }
    }

    /**
     * Carries the screen states posted below: Loading, Ready, Error, Empty and NeedPermission.
     */
    override val state = createStateChannel<AttachInteractor.State>()

    override val events = createChannel<AttachInteractor.Event>()

    /**
     * Non-null only while a download started by `loadAttach` is tracked. `checkConnection` uses it
     * to avoid starting a second download, and `updateProgress` uses it to drop progress that
     * arrives late.
     */
    private var loadingCancelable: Cancelable? = null

    /**
     * The last result whose file passed validation. It is kept after cancelling, so `reload` and
     * `checkConnection` can show it again without downloading.
     */
    private var loadedResult: AttachRequest.Result? = null

    private val logger = logger.createLogger(BaseAttachInteractor::class.java.simpleName)

    /**
     * True from the access request until one of its callbacks runs. It stops `startLoading` from
     * sending a second request before `loadingCancelable` exists.
     */
    private var isLoading: Boolean = false

    override fun saveToPath(path: String) {
        runWithLoadedFile { file ->
            val resultFile = resolveFile(File(path), attach)
            dataManager.moveAttach(resultFile, file) { call -> callMoveAttach(this@BaseAttachInteractor, file, resultFile, call) }
        }
    }

    override fun saveToUri(uri: Uri) {
        runWithLoadedFile {
            dataManager.saveAttachFile(uri, it, attach) { call -> callSaveToUri(this@BaseAttachInteractor, it, uri, call) }
        }
    }

    override fun saveToDownload() {
        runWithLoadedFile { file ->
            if (SdkUtils.supportsMediaStoreDownloads()) {
                dataManager.saveAttachToDownloads(file, attach) { call -> callSaveToDownloads(this@BaseAttachInteractor, file, call) }
            } else {
                // On older systems this falls back to a path save into the app's download
                // directory, which goes through the permission and file checks again.
                saveToPath(directoryRepository.downloadAttachDir.absolutePath)
            }
        }
    }

    /**
     * Permission is checked first, so a missing permission gives NeedPermission even when no file
     * is loaded. Otherwise the action gets the file, or an Error state plus ErrorWhileSaving is
     * posted.
     */
    private fun runWithLoadedFile(action: (attach: File) -> Unit) {
        val file = loadedResult?.file
        if (!hasPermission()) {
            state.post(AttachInteractor.State.NeedPermission)
        } else if (file != null && isAttachLoaded())  {
            action(file)
        } else {
            state.post(AttachInteractor.State.Error)
            events.post(AttachInteractor.Event.ErrorWhileSaving)
        }
    }

    override fun open() {
        openInternal(false)
    }

    override fun openWithChoice() {
        openInternal(true)
    }

    private fun openInternal(withChoice: Boolean) {
        runWithLoadedFile { file ->
            logger.info("Open file ${attach.fullName} with choice: $withChoice")
            events.post(AttachInteractor.Event.Open(file, withChoice))
        }
    }

    override fun saveAs() {
        runWithLoadedFile {
            logger.info("Save file as ${attach.fullName}")
            events.post(AttachInteractor.Event.SaveAs)
        }
    }

    override fun share() {
        runWithLoadedFile {
            logger.info("Share file ${attach.fullName}")
            events.post(AttachInteractor.Event.Share(it))
        }
    }

    override fun reload() {
        logger.info("Cancel loading attachment")
        // Reload only stops the download in progress and shows the last valid result, or Error; it
        // never starts a new download.
        cancelLoadingAttach()
        val loadedResult = loadedResult
        if (loadedResult != null && isAttachLoaded()) {
            state.post(AttachInteractor.State.Ready(loadedResult))
        } else {
            state.post(AttachInteractor.State.Error)
        }
    }

    override fun onAttachResults(attaches: MutableMap<String, AttachRequest.Result>?) {
        cancelLoadingAttach()
        // Results are looked up by the attachment's uri, and entries for any other uri are
        // ignored.
        val result = attaches?.get(attach.uri)
        if (result != null && FileUtils.isFileValid(result.file, result.contentLength)) {
            logger.info("Attachment is loaded successfully")
            loadedResult = result
            state.post(AttachInteractor.State.Ready(result))
            // Decoded images of a large attachment may fill the heap, so the image cache is
            // cleared after success if memory is already near its limit.
            trimImageCacheIfLowMemory()
        } else {
            logger.info("Attachment is loaded successfully, but attaches == null")
            // A null map, a missing entry and an invalid file all end here, and the no-connection
            // event is added only when the device is offline.
            state.post(AttachInteractor.State.Error)
            if (!isNetworkAvailable()) {
                events.post(AttachInteractor.Event.NoInternetConnection)
            }
        }
    }

    override fun onAttachLoaded() {
        // The download is always untracked first, so later progress updates are dropped for this
        // callback and for the ones above.
        cancelLoadingAttach()
        logger.info("Attachment wasn't found on the device")
        state.post(AttachInteractor.State.Error)
        events.post(AttachInteractor.Event.ErrorNotFound)
    }

    override fun onError() {
        cancelLoadingAttach()
        logger.info("Error while loading attachment")
        state.post(AttachInteractor.State.Error)
    }

    override fun hasPermission(): Boolean {
        // Where the system does not need storage permission this is always true.
        return SdkUtils.isStoragePermissionUnneeded() ||
                permissionManager.hasPermissions(Permission.WRITE_EXTERNAL_STORAGE.getName())
    }

    override fun requestPermission() {
        if (SdkUtils.isStoragePermissionUnneeded()) {
            logger.info("Start loading attachment")
            startLoading()
        } else {
            logger.info("Permission was requested")
            // Captured by the callbacks below, so the never-ask-again message is shown only when
            // no rationale was shown during this request.
            var showRationale = false

            permissionManager.request(arrayOf(Permission.WRITE_EXTERNAL_STORAGE.getName())) {
                onGranted {
                    logger.info("Permission is granted")
                    startLoading()
                }
                onDenied {
                    logger.info("Permission is denied")
                    state.post(AttachInteractor.State.NeedPermission)
                }
                onShowRationale {
                    showRationale = true
                }
                onNeverAskAgain { view, _ ->
                    logger.info("Permission is denied and can't be asked anymore")
                    state.post(AttachInteractor.State.NeedPermission)
                    if (!showRationale) {
                        view.showMessage(R.string.permission_external_storage_attach)
                    }
                }
            }
        }
    }

    override fun checkConnection() {
        // Checks run in order. An empty attachment wins over everything, and a valid cached file
        // gives Ready even when offline. The no-network check comes before the in-flight check, so
        // an offline device gets Error even while a download is tracked.
        val result = loadedResult
        if (attach.isEmpty) {
            logger.info("Try download empty attach: name=${attach.fullName}, contentLength=${attach.contentLength}")
            state.post(AttachInteractor.State.Empty)
        } else if (result != null && isAttachLoaded()) {
            logger.info("Attachment is already loaded: name=${attach.fullName}")
            state.post(AttachInteractor.State.Ready(result))
        } else if (!isNetworkAvailable()) {
            logger.info("Have no internet connection")
            state.post(AttachInteractor.State.Error)
            events.post(AttachInteractor.Event.NoInternetConnection)
        } else if (hasLoadingCancelable()) {
            logger.info("Already loading attach: name=${attach.fullName}")
        } else if (hasPermission()) {
            startLoading()
        } else {
            logger.info("Try loading attach ${attach.fullName}, but need permission")
            state.post(AttachInteractor.State.NeedPermission)
        }
    }

    private fun startLoading() {
        // Any earlier download is dropped, and progress is reset to 0 of the expected length
        // before the new one starts.
        cancelLoadingAttach()
        logger.info("Start loading attachment: name=${attach.fullName}, contentLength=${attach.contentLength}")
        state.post(AttachInteractor.State.Loading)
        events.post(AttachInteractor.Event.ProgressUpdate(0, attach.contentLength))
        // While an access request is still pending, only the Loading state and progress reset are
        // posted, and the pending request goes on.
        if (!isLoading) {
            loadAttach(from, mailId)
        }
    }

    private fun loadAttach(from : String, mailId: String) {
        isLoading = true
        // Of the three callbacks, the first two clear `isLoading` and report `onError`; only the
        // third starts the download.
        interactorAccessor.access({
            isLoading = false
            onError()
            true
        }, {
            isLoading = false
            onError()
        }, {
            isLoading = false
            // This runs later than `startLoading`'s own cancel, so any download tracked in the
            // meantime is dropped before the new cancelable is stored.
            cancelLoadingAttach()
            val attaches = mutableListOf(attach)

            loadingCancelable = dataManager.downloadAttaches(attaches,
                    from,
                    mailId,
                    null,
                    { holder -> updateProgress(this@BaseAttachInteractor, holder) },
                    { call -> callLoadAttach(this@BaseAttachInteractor, call) })
        })
    }

    private fun hasLoadingCancelable() : Boolean {
        return loadingCancelable != null
    }

    private fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isNetworkAvailable(dataManager.applicationContext)
    }

    private fun isAttachLoaded(): Boolean {
        // With nothing loaded the answer is false; otherwise the file must still match the
        // expected content length.
        val result = loadedResult ?: return false
        return FileUtils.isFileValid(result.file, result.contentLength)
    }

    private fun trimImageCacheIfLowMemory() {
        if (isLowMemory(CLEAR_IMAGE_CACHE_LIMIT_IN_PERCENT)) {
            imageLoaderRepository.clearCache()
        }
    }

    private fun isLowMemory(thresholdInPercent: Double): Boolean {
        val maxMemory = Runtime.getRuntime().maxMemory()
        // Used heap is total minus free. With a 256 MB maximum and 0.9, the limit is 230.4 MB, and
        // a 240 MB total with 5 MB free gives 235 MB in use, so this returns true.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() > maxMemory * thresholdInPercent
    }

    /**
     * The screen is done with the attachment: a download still running is cancelled.
     */
    override fun release() {
        cancelLoadingAttach()
    }

    private fun cancelLoadingAttach() {
        loadingCancelable?.cancel()
        // Clearing the field makes `hasLoadingCancelable` false, which lets a later
        // `checkConnection` start a new download and silences `updateProgress`.
        loadingCancelable = null
    }

    private fun resolveFile(directory: File, attach: AttachInformation): File {
        // The attachment name is sanitized so the result is a usable file name inside the target
        // directory.
        val filename = FileUtils.sanitizeFileName(attach.fullName)
        return File(directory, filename)
    }

}
