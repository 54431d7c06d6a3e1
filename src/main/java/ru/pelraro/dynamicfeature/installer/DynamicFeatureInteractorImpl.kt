/*
 * Runs one Play Core split-install session for the module named by the provider, and reports on
 * three channels: creation failures, session outcomes and view states. startDownloading registers
 * SplitInstallStateUpdatedListenerImpl and passes a CreatingSessionListener to the provider. That
 * listener stores the session id or reports the failure. State updates are turned into view states
 * and events only once that id is known. stateListener, sessionId and pendingCancel are shared by
 * all paths. Every ending (installed, failed, unknown, cancelled) clears the id and the listener,
 * so startDownloading can run again.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class DynamicFeatureInteractorImpl<T : DynamicFeatureAccessor>(
    private val splitInstallManager: SplitInstallManager,
    dynamicFeatureProvider: DynamicFeatureProvider<T>) : Interactor(), DynamicFeatureInteractor {

    /**
     * Supplies the module name matched against each update and is told when installation
     * completes.
     */
    private val featureProvider: DynamicFeatureProvider<T> = dynamicFeatureProvider

    private val creatingSessionChannel: DataChannel<DynamicFeatureInteractor.CreatingSessionEvent> =
            createChannel()
    private val downloadingSessionChannel:
            DataChannel<DynamicFeatureInteractor.DownloadingSessionEvent> =
            createChannel()
    /**
     * Carries the progress the UI renders; every ending of a session posts Idle here.
     */
    private val viewStateChannel: DataChannel<DynamicFeatureInteractor.ViewState> = createStateChannel()

    /**
     * Non-null from startDownloading until the session ends or onDestroy runs; it is the guard
     * that makes repeated startDownloading calls do nothing.
     */
    private var stateListener: SplitInstallStateUpdatedListener? = null
    /**
     * Null until onSuccess delivers an id. Only then are state updates handled and cancelInstall
     * possible.
     */
    private var sessionId: Int? = null

    // A cancel requested before the session id is known is replayed once the id arrives.
    private var pendingCancel: CancellingPendingAction? = null

    override fun creatingSessionEvents(): DataChannel<DynamicFeatureInteractor.CreatingSessionEvent> =
            creatingSessionChannel


    override fun downloadingSessionEvents(): DataChannel<DynamicFeatureInteractor.DownloadingSessionEvent> =
            downloadingSessionChannel


    override fun viewStates(): DataChannel<DynamicFeatureInteractor.ViewState> = viewStateChannel


    /**
     * The listener is registered before the install request. Updates that arrive before onSuccess
     * are still dropped, because sessionId is null then.
     */
    override fun startDownloading() {
        if (stateListener == null) {
            viewStates().post(DynamicFeatureInteractor.ViewState.PendingDownloading)
            stateListener = SplitInstallStateUpdatedListenerImpl()
            splitInstallManager.registerListener(stateListener!!)
            // One object serves as both the success and failure listener of the install request.
            CreatingSessionListener().also {
                featureProvider.requestInstall(it, it)
            }
        }
    }

    /**
     * With a known id, the listener is unregistered and sessionId cleared, so a later CANCELED
     * update for this session is not reported again as Cancelled(false). Without an id, the cancel
     * is stored and replayed from onSuccess.
     */
    override fun cancelDownloading() {
        if (sessionId != null) {
            pendingCancel = null
            unregisterStateListener()
            splitInstallManager.cancelInstall(sessionId!!)
            this.sessionId = null
            downloadingSessionEvents().post(DynamicFeatureInteractor.DownloadingSessionEvent.Cancelled(true))
            viewStateChannel.post(DynamicFeatureInteractor.ViewState.Idle)
        } else {
            pendingCancel = CancellingPendingAction()
        }
    }

    /**
     * Only the listener is released; sessionId and pendingCancel keep their values.
     */
    override fun onDestroy() {
        unregisterStateListener()
    }

    private fun unregisterStateListener() {
        stateListener?.let { splitInstallManager.unregisterListener(it) }
        stateListener = null
    }

    /**
     * Shared by every ending of a session; it leaves the same state as before startDownloading.
     */
    private fun resetToIdle() {
        this.sessionId = null
        unregisterStateListener()
        viewStateChannel.post(DynamicFeatureInteractor.ViewState.Idle)
    }

    inner class SplitInstallStateUpdatedListenerImpl : SplitInstallStateUpdatedListener {
        override fun onStateUpdate(state: SplitInstallSessionState) {
            // Updates for other modules or other sessions are ignored, as are all updates while
            // sessionId is still null.
            if (featureProvider.moduleName() in state.moduleNames()) {
                val sessionIdUpdated = state.sessionId()
                if (sessionId != null && sessionIdUpdated == sessionId) {
                    when (state.status()) {

                        // A cancel reaching this point did not come through cancelDownloading,
                        // which unregisters the listener first, so it is reported with false.
                        SplitInstallSessionStatus.CANCELED -> {
                            resetToIdle()
                            downloadingSessionEvents().post(DynamicFeatureInteractor.DownloadingSessionEvent.Cancelled(false))
                        }
                        SplitInstallSessionStatus.PENDING -> {
                            viewStates().post(DynamicFeatureInteractor.ViewState.PendingDownloading)
                        }
                        SplitInstallSessionStatus.DOWNLOADING -> {
                            // Raw byte counts are passed through, e.g. 5000000 of 20000000, and
                            // the UI can derive the fraction.
                            viewStates().post(
                                    DynamicFeatureInteractor.ViewState.Downloading(
                                            state.bytesDownloaded(),
                                            state.totalBytesToDownload()))
                        }
                        SplitInstallSessionStatus.DOWNLOADED -> {
                            viewStates().post(DynamicFeatureInteractor.ViewState.Downloaded)
                        }
                        SplitInstallSessionStatus.INSTALLING -> {
                            viewStates().post(DynamicFeatureInteractor.ViewState.Installing)
                        }
                        // The provider hooks run before the Installed event is posted, so
                        // subscribers see the provider already notified.
                        SplitInstallSessionStatus.INSTALLED -> {
                            featureProvider.onInstalled()
                            featureProvider.resetAccessor()
                            featureProvider.notifyListeners()
                            resetToIdle()
                            downloadingSessionEvents().post(DynamicFeatureInteractor.DownloadingSessionEvent.Installed)
                        }
                        SplitInstallSessionStatus.FAILED -> {
                            resetToIdle()
                            downloadingSessionEvents().post(DynamicFeatureInteractor.DownloadingSessionEvent.Failed)
                        }
                        // UNKNOWN is treated exactly like FAILED.
                        SplitInstallSessionStatus.UNKNOWN -> {
                            resetToIdle()
                            downloadingSessionEvents().post(DynamicFeatureInteractor.DownloadingSessionEvent.Failed)
                        }
                        // Neither the view state nor the session is reset; the raw state is
                        // forwarded and the listener stays registered for later updates.
                        SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                            downloadingSessionEvents().post(
                                    DynamicFeatureInteractor.DownloadingSessionEvent.RequireUserConfirmation(
                                            state))
                        }
                    }
                }
            }
        }
    }

    inner class CreatingSessionListener : OnSuccessListener<Int>, OnFailureListener {

        /**
         * result is nullable. If it is null, a replayed cancel finds no id and stores itself
         * again. With an id such as 7, a stored cancel calls cancelInstall(7) at once.
         */
        override fun onSuccess(result: Int?) {
            sessionId = result

            pendingCancel?.cancel()
        }

        /**
         * The state listener and any deferred cancel are cleared here, so a later startDownloading
         * may begin a new session.
         */
        override fun onFailure(e: Exception?) {
            pendingCancel = null
            resetToIdle()
            creatingSessionEvents().post(DynamicFeatureInteractor.CreatingSessionEvent.Failed(e))
        }
    }

    /**
     * Wraps cancelDownloading so it can be stored and called later.
     */
    inner class CancellingPendingAction {
        fun cancel() {
            cancelDownloading()
        }

    }
}
