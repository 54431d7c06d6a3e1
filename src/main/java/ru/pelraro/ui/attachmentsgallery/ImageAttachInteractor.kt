/*
 * Adds to the attachment interactor a request to load a file's image at a required size and a
 * channel of BitmapInfo values.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.march.channel.DataChannel
import java.io.File

interface ImageAttachInteractor : AttachInteractor {
    fun loadImageToSize(file: File, requiredSize: ImageSize)
    fun getBitmapChannel(): DataChannel<BitmapInfo>
}
