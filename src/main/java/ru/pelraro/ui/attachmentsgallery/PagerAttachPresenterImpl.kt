/*
 * Connects the attachment gallery view to its interactor: view actions start attachment downloads,
 * and the interactor's message-state and event channels are turned into view updates. onCreated
 * subscribes to both channels and then starts the interactor. Save and share actions store a
 * one-shot completion handler in the callback field. The AttachesDownloaded event runs that
 * handler and then clears it. Progress, error and not-found events only update the progress
 * indicator and error messages.
 */
package ru.pelraro.ui.attachmentsgallery

import android.net.Uri
import com.my.mail.R
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.utils.StringResolver
import ru.pelraro.utils.UriUtils

class PagerAttachPresenterImpl(private val view: PagerAttachPresenter.View, interactorFactory: InteractorFactory, mailId: String, private val stringResolver: StringResolver) : PagerAttachPresenter {

    /**
     * The interactor is bound to the constructor's mailId, while each action passes its own mailId
     * on to the download call.
     */
    private val interactor: PagerAttachmentInteractor = interactorFactory.createPagerAttachmentInteractor(mailId)

    // Handler for the download in progress; invoked once and cleared when the attaches are downloaded
    private var callback: ((Map<String, AttachRequest.Result>) -> Unit)? = null

    override fun onShareAllClick(allAttaches: Collection<AttachInformation>, mailId: String, from: String) {
        // A null destination asks the interactor to download without a target folder; the view
        // then receives each result's file, in the map's value order.
        saveAttaches(allAttaches, null, mailId, from) { attaches ->
            view.shareAttaches(attaches.values.map { info -> info.getFile() })
        }
    }

    override fun onSaveAllAttachesClick(attaches: Collection<AttachInformation>, destination: String, mailId: String, from: String) {
        saveAttaches(attaches, destination, mailId, from) {
            val uri = Uri.parse(destination)
            // A Downloads URI gets a fixed message; any other destination has its path formatted
            // into the message.
            val msg = if (UriUtils.isDownloadsUri(uri)) {
                stringResolver.getString(R.string.files_saved_to_downloads)
            } else {
                stringResolver.getFormattedString(R.string.all_attaches_saved, uri.path)
            }
            view.showSavedMessage(msg)
        }
    }

    private fun saveAttaches(attaches: Collection<AttachInformation>,
                             destination: String?,
                             mailId: String,
                             from: String,
                             callback: (Map<String, AttachRequest.Result>) -> Unit) {
        // The handler is stored before the download starts so the completion event can find it; a
        // second request before completion replaces the pending handler.
        this.callback = callback
        interactor.downloadAttaches(attaches, destination, mailId, from)
    }

    override fun onCreated() {
        interactor.messageState().observe { state ->
            when (state) {
                is PagerAttachmentInteractor.MessageState.Ok -> {
                    view.onMessageLoaded(state.messageContent)
                }
                PagerAttachmentInteractor.MessageState.Error -> {
                    view.onMessageLoadFailed()
                }
            }
        }

        interactor.events().observe { event ->
            when (event) {
                is PagerAttachmentInteractor.Event.LoadingAttaches -> {
                    view.showProgress(event.progress, event.totalSize, event.attachName)
                }

                is PagerAttachmentInteractor.Event.AttachesDownloaded -> {
                    view.hideProgress()
                    callback?.invoke(event.attaches)
                    // Cleared after use so a later AttachesDownloaded event with no new request
                    // runs nothing.
                    callback = null
                }

                PagerAttachmentInteractor.Event.Error -> {
                    view.hideProgress()
                    view.showError(R.string.error_loading_all_files)
                }

                PagerAttachmentInteractor.Event.ErrorNotFound -> {
                    view.hideProgress()
                    view.showError(R.string.error_attach_not_found)
                }
            }
        }

        // Both observers are attached before the interactor is started.
        interactor.start()
    }
}
