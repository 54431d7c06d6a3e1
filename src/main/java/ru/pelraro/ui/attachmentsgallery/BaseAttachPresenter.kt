/*
 * Presents one mail attachment: it restores any saved file, length and cancel flag, subscribes to
 * the interactor's events and state, then picks and starts a load strategy. Interactor events
 * become view messages, prompts or open/share screens. A Ready state records the loaded file and
 * its length, which together decide whether the file counts as loaded. For an empty attachment the
 * strategy only shows retry; otherwise the connection-quality callback assigns a strategy whose
 * retry goes through retryIfAllowed. Cloud saving asks for a folder through the chooser feature
 * when it is enabled, and is refused for anything that is not an Attach.
 */
package ru.pelraro.ui.attachmentsgallery

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.entities.Attach
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.portal.Features
import ru.pelraro.portal.features.CloudFolderChooserFeature
import ru.pelraro.util.FacebookAge
import ru.pelraro.utils.FileUtils
import ru.pelraro.utils.StringResolver
import java.io.File

open class BaseAttachPresenter(view: AttachPresenter.View,
                               private val interactor: AttachInteractor,
                               protected val analytics: MailAppAnalytics,
                               private val mailId: String,
                               private val from: String,
                               attachHolder: AttachHolder,
                               private val connectionStateProvider: ConnectionStateProvider,
                               private val configurationRepository: ConfigurationRepository,
                               private val stringResolver: StringResolver)
    : AttachPresenter {

    /**
     * Open so a subclass can override it; the base value is the constructor's view.
     */
    protected open val view: AttachPresenter.View = view

    override fun prepareMenu(menu: Menu) {
        // Menu items depend on isFileLoaded, so they reflect whether a valid file of the expected
        // length is held.
        view.updateMenu(menu, isFileLoaded())
    }

    /**
     * Read once from the holder at construction; the checks for Attach in canSave and
     * trySaveToCloudPath run against this value.
     */
    protected val attachInformation: AttachInformation = attachHolder.getAttach()
    /**
     * Written only by onFileLoaded and restoreState; subclasses can read it but not set it.
     */
    protected var loadedFile: File? = null
        private set
    /**
     * Stays 0 until a load or a restore; isFileLoaded checks it together with loadedFile.
     */
    private var contentLength: Long = 0

    private var loadStrategy: LoadAttachStrategy? = null
    /**
     * Set by onDetach and restored from the bundle; while true, isAutoLoadAllowed is false and
     * strategy retries do nothing.
     */
    private var cancelledManually = false

    /** The file's loading starts in onCreate, through the load strategy. */
    override fun onStart() {
    }

    override fun onShareClick() {
        interactor.open()
    }

    override fun hasFile(): Boolean {
        return interactor.hasPermission()
    }

    override fun onOpenClick() {
        interactor.open()
    }

    override fun onSaveClick() {
        analytics.messageAttachAction("Save")
        interactor.saveToDownload()
    }

    override fun onSaveAsClick() {
        interactor.saveAs()
        analytics.messageAttachAction("SaveAs")
    }

    override fun onDownloadClick() {
        interactor.saveToDownload()
        analytics.messageAttachAction("Save")
    }

    /**
     * File and length are stored before any view call, so isFileLoaded is already true while the
     * view reacts; the document is shown only when the PDF-in-cloud flag is on, but loading is
     * hidden in every case.
     */
    open protected fun onFileLoaded(file: File, length: Long) {
        loadedFile = file
        contentLength = length

        if (configurationRepository.configuration.cloudConfig.isOpeningPdfInCloudEnabled) {
            view.showDocument(file)
        }

        view.hideLoading()
    }

    override fun onCloudClick() {
        analytics.messageAttachAction("SaveToCloud")
        // The chooser opens only when the feature exists and the config flag is on; otherwise
        // trySaveToCloudPath runs with no path and shows the default folder message.
        val saveCloudFeature = Features.instance.findFeature(CloudFolderChooserFeature::class.java)
        val saveFolderChooserEnabled = configurationRepository.configuration.cloudConfig.isSaveFolderChooserEnabled
        if (saveCloudFeature != null && saveFolderChooserEnabled) {
            view.openCloudChooser(saveCloudFeature)
        } else {
            trySaveToCloudPath()
        }
    }

    /**
     * Before any load loadedFile is null and contentLength 0, and FileUtils receives exactly those
     * values.
     */
    protected fun isFileLoaded(): Boolean = FileUtils.isFileValid(loadedFile, contentLength)

    override fun onCreate(savedState: Bundle?) {
        // Restoring before subscribing lets early state callbacks, such as Error calling
        // isFileLoaded, see the restored file and length.
        if (savedState != null) {
            restoreState(savedState)
        }

        subscribeToInteractor()
    }

    override fun onSaveState(bundle: Bundle) {
        // A null file is stored when nothing was loaded; restoreState reads it back with a safe
        // cast, so it stays null.
        bundle.putSerializable(BUNDLE_ATTACH_SUCCESS_DOWNLOAD, loadedFile)
        bundle.putLong(BUNDLE_ATTACH_CONTENT_LENGTH, contentLength)
        bundle.putBoolean(BUNDLE_CANCELLED_MANUALLY, cancelledManually)
    }

    /**
     * The page is gone or its cancel is tapped: a download still running is cancelled, and later automatic retries stop
     * (the flag survives state restore through onSaveState).
     */
    override fun onDetach() {
        cancelledManually = true
        interactor.reload()
    }

    override fun openUri(uri: Uri) {
        analytics.messageAttachAction("Save")
        interactor.saveToUri(uri)
    }

    override fun handleFileResult(data: Intent) {
        if (data.getBooleanExtra("retry", false)) {
            view.hideProgress()
        }
    }

    override fun openPath(path: String) {
        analytics.messageAttachAction("Save")
        interactor.saveToPath(path)
    }

    override fun onRetryClick() {
        onRetryRequested()
    }

    private fun subscribeToInteractor() {
        // Each event maps to one view reaction; save results show fixed messages, while path
        // results format the path into their text.
        interactor.events.observe { event ->
            when (event) {
                is AttachInteractor.Event.ErrorNotFound -> view.showNoInternet()
                is AttachInteractor.Event.SavedToDownload -> view.showMessage(R.string.file_saved_to_downloads)
                is AttachInteractor.Event.SavedToUri -> view.showMessage(R.string.file_saved_successfully)
                is AttachInteractor.Event.ErrorWhileSaving -> onSaveErrorEvent()
                is AttachInteractor.Event.ErrorWhileSavingToPath -> onLoadErrorEvent(event)
                is AttachInteractor.Event.SavedToPath -> onSavedToPathEvent(event)
                is AttachInteractor.Event.ProgressUpdate -> {
                    view.showProgress(event.progress, event.totalSize)
                }
                is AttachInteractor.Event.Open -> {
                    onOpenEvent(event)
                }
                is AttachInteractor.Event.Share -> {
                    onShareEvent(event)
                }
                AttachInteractor.Event.SaveAs -> view.showPermissionRequest()
                AttachInteractor.Event.NoInternetConnection -> {
                    onNoInternetEvent()
                }
            }
        }

        // Ready goes through onAttachLoaded to onFileLoaded; Error reports whether a valid file is
        // already held.
        interactor.state.observe { state ->
            when (state) {
                AttachInteractor.State.Error -> view.showAttachSaved(isFileLoaded())
                is AttachInteractor.State.Loading -> view.hideContent()
                AttachInteractor.State.NeedPermission -> view.showPermissionRequest()
                is AttachInteractor.State.Ready -> onAttachLoaded(state.attach)
                AttachInteractor.State.Empty -> view.showRetry()
            }
        }

        // Observers are set up before the strategy starts; if the connection callback has not
        // assigned a strategy by this call, loadStrategy is still null and load is skipped.
        initLoadAttachStrategy()
        loadStrategy?.load()
    }

    private fun initLoadAttachStrategy() {
        // An empty attachment is reported to analytics and gets a strategy whose load only shows
        // retry.
        if (attachInformation.isEmpty) {
            analytics.onEmptyAttachOpened(mailId, attachInformation.fullName, attachInformation.contentType)
            loadStrategy = DontLoadAttachStrategy(mailId, attachInformation) {
                view.showRetry()
            }
        } else {
            // Connection quality picks the strategy: good runs goodSignalStrategyAction, anything
            // else runs badSignalStrategyAction, and each assigns loadStrategy.
            connectionStateProvider.observeConnectionQuality(
                    { goodSignalStrategyAction(this) }) { badSignalStrategyAction(this) }
        }
    }

    private fun onOpenEvent(event: AttachInteractor.Event.Open) {
        // withChoice decides between the view's showFile and showLoadedFile; the analytics action
        // is the same for both.
        if (event.withChoice) {
            view.showFile(event.file)
        } else {
            view.showLoadedFile(event.file)
        }
        analytics.messageAttachAction("OpenExternal")
    }

    private fun onNoInternetEvent() {
        view.showMessage(R.string.mapp_restore_inet)
    }

    private fun onShareEvent(event: AttachInteractor.Event.Share) {
        analytics.sharingProviderAction()
        view.showAudio(event.file)
    }

    private fun retryLoad() {
        interactor.checkConnection()
    }

    private fun onAttachLoaded(result: AttachRequest.Result) {
        val file = result.file
        onFileLoaded(file, result.contentLength)
    }

    /**
     * Both conditions must hold: not cancelled and connected gives true; after onDetach it stays
     * false even when online.
     */
    private fun isAutoLoadAllowed(): Boolean = !cancelledManually && isConnected()

    private fun retryIfAllowed() {
        if (isAutoLoadAllowed()) {
            interactor.checkConnection()
        }
    }

    private fun isConnected() = connectionStateProvider.isConnected()

    private fun onSaveErrorEvent() {
        view.showMessage(R.string.error_file_saving)
    }

    private fun onLoadErrorEvent(event: AttachInteractor.Event.ErrorWhileSavingToPath) {
        view.showText(stringResolver.getFormattedString(R.string.error_file_loading, event.path))
    }

    private fun onSavedToPathEvent(event: AttachInteractor.Event.SavedToPath) {
        view.showText(stringResolver.getFormattedString(R.string.file_saved_in_folder, event.path))
    }

    private fun restoreState(savedState: Bundle) {
        // The safe cast yields null when the key is missing or holds another type; getLong returns
        // 0 when its key is missing.
        loadedFile = savedState.getSerializable(BUNDLE_ATTACH_SUCCESS_DOWNLOAD) as? File
        contentLength = savedState.getLong(BUNDLE_ATTACH_CONTENT_LENGTH)
        cancelledManually = savedState.getBoolean(BUNDLE_CANCELLED_MANUALLY, false)
    }

    override fun handleCloudResult(data: Intent) {
        val saveCloudFeature = Features.instance.findFeature(CloudFolderChooserFeature::class.java)
        // The path is null when the feature is absent or the result holds none, and then the
        // default folder prompt is shown.
        trySaveToCloudPath(saveCloudFeature?.getFolderPath(data))
    }

    override fun release() {
        analytics.messageAttachAction("SaveToCloud")
        val saveCloudFeature = Features.instance.findFeature(CloudFolderChooserFeature::class.java)
        val saveFolderChooserEnabled = configurationRepository.configuration.cloudConfig.isSaveFolderChooserEnabled
        if (saveCloudFeature != null && saveFolderChooserEnabled) {
            view.openCloudChooser(saveCloudFeature)
        } else {
            trySaveToCloudPath()
        }
    }

    override fun canSave(): Boolean {
        // Matches trySaveToCloudPath, which refuses any attachment that is not an Attach.
        return attachInformation is Attach
    }

    override fun onFolderSelected(folderPath: String) {
        trySaveToCloudPath(folderPath)
    }

    private fun trySaveToCloudPath(path: String? = null) {
        // Anything that is not an Attach gets the unsupported message, whether or not a path was
        // given.
        if (attachInformation is Attach) {
            if (path != null) {
                view.showFolder(path)
            } else {
                view.showFolderPath(R.string.cloud_folder_to_save)
            }
        } else {
            view.showMessage(R.string.save_to_cloud_unsupported_attachments_one)
        }
    }

    private fun onRetryRequested() {
        retryLoad()
    }

    companion object {
        /**
         * Devices of year class 2013 or older are treated as low-performance. Returns Unit as an
         * object, for the Callable shells.
         */
        @JvmStatic
        fun goodSignalStrategyAction(presenter: BaseAttachPresenter): Any = with(presenter) {
            // The year class picks the strategy: 2012 or 2013 gives the low-performance one, 2014
            // the high-performance one; both retry through retryIfAllowed.
            loadStrategy = if (FacebookAge.getYearClass() <= 2013) {
                LoadOnLowPerformanceDevice(mailId, attachInformation) { retryIfAllowed() }
            } else {
                LoadOnHighPerformanceDevice(mailId, attachInformation) { retryIfAllowed() }
            }
        }

        @JvmStatic
        fun badSignalStrategyAction(presenter: BaseAttachPresenter): Any = with(presenter) {
            // A poor connection always gets the low-performance strategy, whatever the device's
            // year class.
            loadStrategy = LoadOnLowPerformanceDevice(mailId, attachInformation) { retryIfAllowed() }
        }

        /**
         * onSaveState and restoreState share these keys; renaming one loses that value after a
         * restore.
         */
        private const val BUNDLE_ATTACH_SUCCESS_DOWNLOAD = "bundle_attach_success_download"
        private const val BUNDLE_ATTACH_CONTENT_LENGTH = "bundle_attach_content_length"
        private const val BUNDLE_CANCELLED_MANUALLY = "bundle_cancelled_manually"
    }
}
