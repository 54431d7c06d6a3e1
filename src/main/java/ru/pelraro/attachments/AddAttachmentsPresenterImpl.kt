/*
 * Routes attachment-screen actions to two interactors obtained from InteractorFactory and to an
 * IntentProcessor. Every attachment list they produce goes to the view. Both interactors' channels
 * are subscribed in init, so local files and cloud search results reach showAttachments the same
 * way. Share intents bypass the interactors and call the view directly.
 */
package ru.pelraro.attachments

import android.content.Intent
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.share.IntentProcessor

class AddAttachmentsPresenterImpl(
    private val view: AddAttachmentsPresenter.View,
    interactorFactory: InteractorFactory,
    private val intentProcessor: IntentProcessor
) : AddAttachmentsPresenter {
    private val interactor = interactorFactory.createAddAttachmentsInteractor()
    private val cloudInteractor = interactorFactory.createCloudAttachmentsInteractor()

    init {
        this.interactor.attachmentsChannel.observe({ data -> this.view.showAttachments(data) })
        this.cloudInteractor.attachmentsChannel.observe({ data -> this.view.showAttachments(data) })
    }

    override fun searchCloudFiles(tag: String?) {
        cloudInteractor.searchCloudFiles(tag)
    }

    override fun addFiles(files: List<String>) {
        interactor.addFiles(files)
    }

    /**
     * Picked files take exactly the same path as addFiles; the two entry points are not told apart
     * here.
     */
    override fun addPickedFiles(files: List<String>) {
        interactor.addFiles(files)
    }

    override fun handleShareIntent(data: Intent) {
        val params = intentProcessor.process(data)
        // A null process result, null attachments or an empty list leaves the view untouched.
        val attaches = params?.attachments
        if (!attaches.isNullOrEmpty()) {
            view.showAttachments(attaches)
        }
    }

}
