package ru.pelraro.ui.photos

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import ru.pelraro.march.channel.DataChannel

/**
 * Loads the picture shown full screen and saves or shares it; results come back on the channels.
 */
interface ImageViewerInteractor {
    val bitmapChannel: DataChannel<Bitmap>
    val progressChannel: DataChannel<Boolean>
    val saveAsChannel: DataChannel<File>
    val shareChannel: DataChannel<File>

    /**
     * String resources of the messages to show to the user.
     */
    fun getMessage(): DataChannel<Int>

    fun onViewReady()
    fun saveTo(uri: Uri)
    fun saveToPath(destinationPath: String)
    fun saveToDownloadsClicked()
    fun saveAsClicked()
    fun onShareClicked()
}
