package ru.pelraro.ui.attachmentsgallery

import android.os.Bundle
import java.io.File
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.utils.StringResolver

/**
 * An image attachment page: once the file is downloaded, it is decoded at the size the page
 * asked for; the long-press menu's operations go to the interactor.
 */
class ImageAttachPresenterImpl(view: ImageAttachPresenter.View,
                               interactor: ImageAttachInteractor,
                               analytics: MailAppAnalytics,
                               mailId: String,
                               from: String,
                               attachHolder: AttachHolder,
                               connectionStateProvider: ConnectionStateProvider,
                               configurationRepository: ConfigurationRepository,
                               stringResolver: StringResolver
) : BaseAttachPresenter(view, interactor, analytics, mailId, from, attachHolder, connectionStateProvider, configurationRepository, stringResolver), ImageAttachPresenter {

    override val view = view
    private val imageInteractor = interactor

    /**
     * The size the page asked for; a file that arrives later is decoded at it.
     */
    private var requestedSize: ImageSize? = null

    override fun onCreate(savedState: Bundle?) {
        imageInteractor.getBitmapChannel().observe { view.onBitmapLoaded(it) }
        super.onCreate(savedState)
    }

    override fun onFileLoaded(file: File, length: Long) {
        super.onFileLoaded(file, length)
        requestedSize?.let { imageInteractor.loadImageToSize(file, it) }
    }

    override fun getAvailableOperations(): Boolean = canSave()

    override fun loadBitmap(size: ImageSize) {
        requestedSize = size
        val file = loadedFile
        if (file != null && isFileLoaded()) {
            imageInteractor.loadImageToSize(file, size)
        }
    }

    override fun open() {
        imageInteractor.openWithChoice()
    }

    override fun download() {
        imageInteractor.saveToDownload()
    }

    override fun save() {
        imageInteractor.saveAs()
    }

    override fun share() {
        imageInteractor.share()
    }

    /**
     * The cloud save of the base presenter: the folder chooser when the feature and the
     * configuration allow it, otherwise the default cloud folder.
     */
    override fun saveToCloud() {
        release()
    }
}
