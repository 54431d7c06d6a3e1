/*
 * Receives where to save, as either a document URI or a folder path.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.net.Uri

interface FileSaver {
    fun onUriSelected(uri: Uri)
    fun onFolderSelected(path: String)
}
