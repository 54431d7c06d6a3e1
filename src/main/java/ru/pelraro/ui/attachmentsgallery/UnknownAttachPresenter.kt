/*
 * Presenter contract for unknown-type attachments that adds actions to show and download a cloud
 * file.
 */
package ru.pelraro.ui.attachmentsgallery

interface UnknownAttachPresenter : AttachPresenter {

    interface View : AttachPresenter.View {
        fun showDownloadNotice()
    }

    fun showCloudFile()

    fun downloadCloudFile()
}
