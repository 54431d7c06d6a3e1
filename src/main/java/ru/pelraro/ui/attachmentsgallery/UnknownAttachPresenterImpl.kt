/*
 * Presenter for unknown-type attachments that adds analytics on top of BaseAttachPresenter. Each
 * action reports the loaded file's extension and the attachment's size in bytes to
 * MailAppAnalytics, either after the base behaviour or next to a view call.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.utils.StringResolver

class UnknownAttachPresenterImpl(view: UnknownAttachPresenter.View,
                                 interactor: AttachInteractor,
                                 analytics: MailAppAnalytics,
                                 mailId: String,
                                 from: String,
                                 attachHolder: AttachHolder,
                                 connectionObservable: ConnectionStateProvider,
                                 configurationRepository: ConfigurationRepository,
                                 stringResolver: StringResolver
) : BaseAttachPresenter(view, interactor, analytics, mailId, from, attachHolder, connectionObservable, configurationRepository, stringResolver), UnknownAttachPresenter {

    /**
     * Overrides the base view with the UnknownAttachPresenter.View type, which provides
     * showDownloadNotice.
     */
    override val view = view
    private val interactor = interactor

    /**
     * Gives the loaded file's extension, not its path, and falls back to an empty string when no
     * file is loaded.
     */
    private val loadedFilePath: String
        get() = loadedFile?.extension ?: ""

    override fun onShareClick() {
        super.onShareClick()
        analytics.onCloudAttachFileOpenClicked(loadedFilePath, attachInformation.fileSizeInBytes)
    }

    override fun showCloudFile() {
        analytics.onShowCloudAttachFile(loadedFilePath, attachInformation.fileSizeInBytes)
    }

    override fun release() {
        super.release()
        analytics.onCloudAttachFileDownloadClicked(loadedFilePath, attachInformation.fileSizeInBytes)
    }

    override fun downloadCloudFile() {
        // The notice is shown before the analytics call, so it still appears if reporting throws.
        view.showDownloadNotice()
        analytics.onCloudAttachFileDownloadClicked(loadedFilePath, attachInformation.fileSizeInBytes)
    }

}
