/*
 * Connects a module's install to its screen. The constructor subscribes to the interactor's three
 * channels. View states become progress-dialog updates, and session events become abstract
 * callbacks for the subclass, except a required confirmation, which goes straight to the
 * navigator. The subclass decides what happens on installed, failed and cancelled, and supplies
 * the progress reset and the getting-ready message. The view, interactor and provider reach it
 * through protected getters.
 */
package ru.pelraro.dynamicfeature.installer

/**
 * Shows a module's install on the view: the progress dialog follows the interactor's view states,
 * and the session's outcome goes to the subclass.
 */
abstract class BaseDynamicFeaturePresenter<T : DynamicFeatureAccessor>(
    private val view: DynamicFeaturePresenter.View,
    private val interactor: DynamicFeatureInteractor,
    private val provider: DynamicFeatureProvider<out T>,
    private val navigator: DynamicFeatureNavigator
) : DynamicFeaturePresenter<T> {

    init {
        interactor.viewStates().observe { state -> onViewStateChanged(state) }
        // A failed session creation and a failed download both end in onInstallationFailed, so the
        // subclass sees a single failure path.
        interactor.creatingSessionEvents().observe { event ->
            when (event) {
                is DynamicFeatureInteractor.CreatingSessionEvent.Failed -> onInstallationFailed()
            }
        }
        interactor.downloadingSessionEvents().observe { event ->
            when (event) {
                is DynamicFeatureInteractor.DownloadingSessionEvent.Cancelled -> onInstallationCancelled(event.isByUser)
                DynamicFeatureInteractor.DownloadingSessionEvent.Installed -> onFeatureInstalled()
                DynamicFeatureInteractor.DownloadingSessionEvent.Failed -> onInstallationFailed()
                is DynamicFeatureInteractor.DownloadingSessionEvent.RequireUserConfirmation ->
                    navigator.startConfirmationDialog(event.state)
            }
        }
    }

    protected fun view(): DynamicFeaturePresenter.View = view

    protected fun interactor(): DynamicFeatureInteractor = interactor

    protected fun provider(): DynamicFeatureProvider<out T> = provider

    /**
     * Only asks the interactor to stop, and does not touch the dialog here.
     */
    override fun onCancelClicked() {
        interactor.cancelDownloading()
    }

    /** The download is about to start and its size is not known yet. */
    abstract fun resetProgressMax()

    abstract fun onFeatureInstalled()

    /** The module is downloaded and being installed. */
    abstract fun showGettingReadyMessage()

    abstract fun onInstallationFailed()

    abstract fun onInstallationCancelled(isByUser: Boolean)

    private fun onViewStateChanged(state: DynamicFeatureInteractor.ViewState) {
        when (state) {
            // Idle changes nothing on the view.
            DynamicFeatureInteractor.ViewState.Idle -> Unit
            // The reset runs before showProgressDialog, so the subclass has cleared the size for
            // the new download before the dialog appears.
            DynamicFeatureInteractor.ViewState.PendingDownloading -> {
                resetProgressMax()
                view.showProgressDialog()
            }
            is DynamicFeatureInteractor.ViewState.Downloading -> {
                // The max is set before the progress on each update, with both sizes in bytes. For
                // example, Downloading(512, 2048) sets max 2048 and then progress 512.
                view.setProgressMax(state.totalBytes)
                view.setProgress(state.downloadedBytes)
            }
            // Downloaded and Installing show the same message, since in both the bytes have
            // arrived and only the install is left.
            DynamicFeatureInteractor.ViewState.Downloaded,
            DynamicFeatureInteractor.ViewState.Installing -> showGettingReadyMessage()
        }
    }
}
