/*
 * Sets out the contract between the image viewer screen and its presenter. The view reports clicks
 * and readiness through the presenter methods, and the presenter answers through View. UriProvider
 * maps a cached file to a uri, or returns null.
 */
package ru.pelraro.ui.photos

import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.StringRes
import java.io.File
import ru.pelraro.logic.content.MailAttacheEntry

interface ImageViewerPresenter {

    interface UriProvider {
        fun getUri(file: File): Uri?
    }

    interface View {
        fun showImageUri(imageUri: Uri)
        fun showSaveAs(attach: MailAttacheEntry)
        fun showMessage(@StringRes msg: Int)
        fun showProgress(show: Boolean)
        fun showBitmap(bitmap: Bitmap)
    }

    fun saveToUri(uri: Uri)
    fun saveTo(destinationPath: String)
    fun onSaveToDownloadsClicked()
    fun onSaveAsClicked()
    fun onShareClicked()
    fun onViewReady()
}
