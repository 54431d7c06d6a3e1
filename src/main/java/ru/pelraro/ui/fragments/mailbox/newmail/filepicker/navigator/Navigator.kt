package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator

import android.content.Intent
import java.io.Serializable

/**
 * Where the attachment picker of the writing screen goes next. Each step closes the picker first
 * (FinishableView) and then opens the chosen source: the camera, the system file picker, the
 * money transfer form, the gallery, the file browser or the cloud; openWithIntent closes it with
 * a result.
 */
interface Navigator {

    fun openCamera()

    fun openSystemFilePicker()

    /**
     * type names the money transfer form, for the analytics of its opening.
     */
    fun openMoneySendWindow(forAccount: String?, type: String?)

    /**
     * extras carries the items already selected in the gallery.
     */
    fun openGallery(extras: Serializable?)

    fun openFileBrowser()

    fun openCloudPicker()

    /**
     * A null intent closes the picker with no result.
     */
    fun openWithIntent(data: Intent?)
}
