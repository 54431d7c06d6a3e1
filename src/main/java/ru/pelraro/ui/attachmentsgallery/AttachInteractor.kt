/*
 * Declares the contract for loading one attachment and acting on it. Callers trigger opening,
 * sharing, reloading and the several kinds of saving, and they watch outcomes on two channels. The
 * state channel carries the current loading status, and Ready holds the loaded result. The events
 * channel carries one-off outcomes such as progress, save success or failure, missing connection,
 * and requests to open or share a file.
 */
package ru.pelraro.ui.attachmentsgallery

import android.net.Uri
import java.io.File
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.march.channel.DataChannel

interface AttachInteractor {

    val state: DataChannel<State>

    val events: DataChannel<Event>

    fun open()

    /**
     * Opens the loaded file through the system app chooser.
     */
    fun openWithChoice()

    fun saveToDownload()

    fun share()

    fun checkConnection()

    fun requestPermission()

    fun saveToUri(uri: Uri)

    fun saveToPath(path: String)

    fun saveAs()

    fun hasPermission(): Boolean

    fun reload()

    fun release()

    sealed class State {
        object Empty : State()
        object Error : State()
        object Loading : State()
        object NeedPermission : State()
        data class Ready(val attach: AttachRequest.Result) : State()
    }

    sealed class Event {
        data class ProgressUpdate(val progress: Long, val totalSize: Long) : Event()
        object SavedToDownload : Event()
        data class SavedToPath(val path: String) : Event()
        object SavedToUri : Event()
        object ErrorWhileSaving : Event()
        object NoInternetConnection : Event()
        data class ErrorWhileSavingToPath(val path: String) : Event()
        object SaveAs : Event()
        data class Share(val file: File) : Event()
        /**
         * withChoice separates opening through the app chooser from opening directly, matching
         * open versus openWithChoice.
         */
        data class Open(val file: File, val withChoice: Boolean) : Event()
        object ErrorNotFound : Event()
    }
}
