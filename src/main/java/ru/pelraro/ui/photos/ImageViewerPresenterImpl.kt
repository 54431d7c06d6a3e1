/*
 * Forwards each view action to an image viewer interactor and relays the interactor's channels
 * back to the view. The interactor is built from the URL and image loader, and every observer is
 * attached during construction, before onViewReady can start the load. Files from the save-as and
 * share channels are turned into uris by the UriProvider before they reach the view.
 */
package ru.pelraro.ui.photos

import android.net.Uri
import androidx.annotation.RequiresApi
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ImageViewerPresenterImpl")
class ImageViewerPresenterImpl(
    url: String,
    imageLoader: ImageLoader,
    private val view: ImageViewerPresenter.View,
    private val uriProvider: ImageViewerPresenter.UriProvider,
    interactorFactory: InteractorFactory
) : ImageViewerPresenter {

    private val interactor = interactorFactory.createImageViewerInteractor(url, imageLoader)

    init {
        interactor.bitmapChannel.observe { resource ->
            view.showBitmap(resource)
        }

        interactor.getMessage().observe {
            view.showMessage(it)
        }

        interactor.progressChannel.observe {
            view.showProgress(it)
        }

        interactor.saveAsChannel.observe { file ->
            val uri = uriProvider.getUri(file)
            // A null uri from the provider drops the request without any message to the user.
            if (uri != null) {
                // The entry gives the save dialog the file's size and name together with the
                // provided uri.
                val entry = MailAttacheEntryLocalFile(file.length(), file.name, uri)
                log.i("Calling saveAs on view")
                view.showSaveAs(entry)
            }
        }

        // The log line comes before the uri lookup, so it appears even when a null uri means the
        // share screen never opens.
        interactor.shareChannel.observe { file ->
            log.i("Opening share screen")
            val uri = uriProvider.getUri(file)
            uri?.let {
                view.showImageUri(it)
            }
        }
    }

    override fun onSaveToDownloadsClicked() {
        interactor.saveToDownloadsClicked()
    }

    override fun saveTo(destinationPath: String) {
        interactor.saveToPath(destinationPath)
    }

    override fun onShareClicked() {
        log.i("onShareClicked!")
        interactor.onShareClicked()
    }

    override fun onSaveAsClicked() {
        interactor.saveAsClicked()
    }

    @RequiresApi
    override fun saveToUri(uri: Uri) {
        interactor.saveTo(uri)
    }

    override fun onViewReady() {
        interactor.onViewReady()
    }

    companion object {
        private val log = Log.getLog(ImageViewerPresenterImpl::class.java)
    }
}
