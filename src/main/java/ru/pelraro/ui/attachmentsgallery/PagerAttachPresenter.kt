package ru.pelraro.ui.attachmentsgallery

import androidx.annotation.StringRes
import java.io.File
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

/**
 * Presenter of the attachments gallery's "all attachments" actions: share all and save all, with
 * the download progress they show.
 */
interface PagerAttachPresenter {

    fun onCreated()

    fun onShareAllClick(allAttaches: Collection<AttachInformation>, mailId: String, from: String)

    fun onSaveAllAttachesClick(attaches: Collection<AttachInformation>, destination: String, mailId: String, from: String)

    interface View {
        fun onMessageLoaded(messageContent: MailMessageContent)
        fun onMessageLoadFailed()
        fun showProgress(progress: Long, totalSize: Long, attachName: String)
        fun hideProgress()
        fun showError(@StringRes message: Int)
        fun shareAttaches(files: List<File>)
        fun showSavedMessage(message: String)
    }
}
