/*
 * Declares the presenter for an attachment page and the view it drives. The page forwards
 * lifecycle calls, button clicks, activity results and state saving to the presenter. The
 * presenter answers through View methods that show loading and progress, display the file by kind,
 * report errors and save status, and open the folder or cloud chooser.
 */
package ru.pelraro.ui.attachmentsgallery

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import androidx.annotation.StringRes
import java.io.File
import ru.pelraro.portal.features.CloudFolderChooserFeature

interface AttachPresenter {

    fun onCreate(savedState: Bundle?)

    fun onStart()

    fun onDetach()

    fun onRetryClick()

    fun onSaveAsClick()

    fun openUri(uri: Uri)

    fun onShareClick()

    fun onDownloadClick()

    fun onSaveClick()

    fun onOpenClick()

    fun onCloudClick()

    fun openPath(path: String)

    fun handleCloudResult(data: Intent)

    fun handleFileResult(data: Intent)

    fun onFolderSelected(folderPath: String)

    fun onSaveState(bundle: Bundle)

    fun canSave(): Boolean

    fun hasFile(): Boolean

    fun prepareMenu(menu: Menu)

    fun release()

    interface View {

        // Receives the bytes read so far and the total attachment size.
        fun showProgress(bytesReaded: Long, attachSize: Long)

        fun showLoading()

        fun showFile(loadedFile: File)

        fun showText(text: String)

        fun showLoadedFile(loadedFile: File)

        fun showNoInternet()

        fun showPermissionRequest()

        fun showRetry()

        fun showDocument(loadedFile: File)

        fun hideLoading()

        fun hideContent()

        fun showFolder(folderPath: String)

        // Takes a string resource id, unlike showFolder, which takes a literal path.
        fun showFolderPath(@StringRes folderPathRes: Int)

        fun showAudio(loadedFile: File)

        fun openCloudChooser(feature: CloudFolderChooserFeature)

        fun updateMenu(menu: Menu, isAttachSaved: Boolean)

        fun showAttachSaved(isFileSaved: Boolean)

        fun showMessage(@StringRes textRes: Int)

        fun hideProgress()
    }
}
