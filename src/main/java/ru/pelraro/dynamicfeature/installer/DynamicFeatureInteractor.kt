package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import ru.pelraro.march.channel.DataChannel

/**
 * Downloads and installs one dynamic module: the install request, the session's events, and the
 * progress to show.
 */
interface DynamicFeatureInteractor {

    fun creatingSessionEvents(): DataChannel<CreatingSessionEvent>

    fun downloadingSessionEvents(): DataChannel<DownloadingSessionEvent>

    fun viewStates(): DataChannel<ViewState>

    fun startDownloading()

    fun cancelDownloading()

    /** The install request could not start a session. */
    sealed class CreatingSessionEvent {

        class Failed(val exception: Exception?) : CreatingSessionEvent()
    }

    /** How a started session ended, or that it waits for the user. */
    sealed class DownloadingSessionEvent {

        class Cancelled(val isByUser: Boolean) : DownloadingSessionEvent()

        object Installed : DownloadingSessionEvent()

        object Failed : DownloadingSessionEvent()

        /** Play asks the user to confirm the download; [state] carries the confirmation intent. */
        class RequireUserConfirmation(val state: SplitInstallSessionState) : DownloadingSessionEvent()
    }

    sealed class ViewState {

        object Idle : ViewState()

        object PendingDownloading : ViewState()

        data class Downloading(val downloadedBytes: Long, val totalBytes: Long) : ViewState()

        object Downloaded : ViewState()

        object Installing : ViewState()
    }
}
