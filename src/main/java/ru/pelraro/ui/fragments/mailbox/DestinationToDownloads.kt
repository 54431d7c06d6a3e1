/*
 * Returns where attachments are downloaded: the shared MediaStore Downloads collection on Android
 * Q and later, otherwise a file Uri for the app's attachment download directory.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import kotlin.jvm.JvmStatic
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.utils.SdkUtils

object DestinationToDownloads {

    @JvmStatic
    fun getDownloadsUri(context : Context): Uri {
        return if (SdkUtils.isAtLeastQ()) {
            MediaStore.Downloads.EXTERNAL_CONTENT_URI
        } else {
            Uri.fromFile(DirectoryRepository.from(context).downloadAttachDir
            )
        }
    }

}
