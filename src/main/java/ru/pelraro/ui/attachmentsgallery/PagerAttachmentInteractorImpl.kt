/*
 * Loads one mail's content and downloads its attachments for the attachment gallery. start asks
 * DataManager for the message content and passes this object as the listener, so the outcome
 * arrives in onMailMessageContentLoaded or onError and is posted as a MessageState.
 * downloadAttaches first requests the write-storage permission when storage is not scoped. It then
 * gives DataManager a progress callback and a listener hook, whose results are posted as Events.
 * onCreate must run before start.
 */
package ru.pelraro.ui.attachmentsgallery

import android.net.Uri
import com.my.mail.R
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.AttachesDownloadCmd
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.permissions.PermissionContract
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.ui.attachmentsgallery.PagerAttachmentInteractor.Event
import ru.pelraro.ui.attachmentsgallery.PagerAttachmentInteractor.MessageState
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.SdkUtils

class PagerAttachmentInteractorImpl(
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor,
    private val mailId: String,
    private val permissionManager: PermissionManager,
    logger: Logger,
    private val interactorAccessor: InteractorAccessor
) : Interactor(), PagerAttachmentInteractor, DataManager.GetMailMessageContentListener {

    /**
     * Receives only the outcome of the message content load; download progress and results go to
     * eventChannel.
     */
    private val messageStateChannel = createChannel<MessageState>()
    private val eventChannel = createEventChannel<Event>()
    /**
     * The child logger is tagged with the constructor's mailId, even when downloadAttaches is
     * given a different id.
     */
    private val logger: Logger = logger.createLogger("PagerAttachmentInteractorImpl:mailId=$mailId")

    override fun events(): DataChannel<Event> = eventChannel

    override fun messageState(): DataChannel<MessageState> = messageStateChannel

    override fun onCreate() {
        super.onCreate()
        // The executor is given this interactor's scope only after creation, so start
        // must not run before onCreate.
        executor.setScope(scope)
        logger.info("Created")
    }

    private fun doLoadAttaches(
        destination: String?,
        allAttaches: Collection<AttachInformation>,
        from: String,
        mailId: String
    ) {
        // A null destination gives a null store path, which is passed to DataManager unchanged.
        val attachesStorePath = destination?.let { Uri.parse(it) }
        // Progress updates go to reportProgress, and the listener call is routed to
        // requestAttaches, so download outcomes are posted to eventChannel.
        dataManager.downloadAttaches(allAttaches, from, mailId, attachesStorePath, { keyData -> reportProgress(keyData) }, { call -> requestAttaches(call) })
    }

    private fun reportProgress(keyData: AttachesDownloadCmd.ProgressHolder?) {
        // keyData must be non-null, because the `!!` throws otherwise.
        val event = Event.LoadingAttaches(keyData!!.progress, keyData.total, keyData.attachName)
        eventChannel.post(event)
    }

    override fun start() {
        logger.info("Load message content")
        // The load runs inside the executor, and interactorAccessor supplies the callback. The
        // call lambda hands this interactor to DataManager as the content listener.
        executor.execute(action = { _, _ ->
            interactorAccessor.access { callback ->
                dataManager.loadMailMessageContent(callback, mailId, { call -> callLoadMessageContent(this@PagerAttachmentInteractorImpl, call) }, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY)
            }
        })
    }

    override fun downloadAttaches(allAttaches: Collection<AttachInformation>, destination: String?, mailId: String, from: String) {
        logger.info("Load all attachments request")
        // With scoped storage, no write permission is requested and the download starts at once.
        if (SdkUtils.hasScopedStorage()) {
            logger.info("Start loading attachments")
            doLoadAttaches(destination, allAttaches, from, mailId)
        } else {
            // Records whether a rationale appeared during this request. For example, if a
            // rationale was shown and the user then denied for good, no showMessage call follows.
            var showRationale = false
            // getName() gives the permission string; the enum's own name would not
            permissionManager.request(arrayOf(Permission.WRITE_EXTERNAL_STORAGE.getName()), {
                onGranted {
                    logger.info("Permission is granted, start loading attachments")
                    doLoadAttaches(destination, allAttaches, from, mailId)
                }
                onShowRationale {
                    showRationale = true
                }
                // Reached when the permission is permanently denied. The settings notice appears
                // only if no rationale was shown earlier in the same request, and no download
                // starts on this path.
                onNeverAskAgain { view: PermissionContract.View, _ ->
                    logger.info("Permission is denied and can't be asked anymore")
                    if (!showRationale) {
                        logger.info("Show system permission settings")
                        view.showMessage(R.string.permission_external_storage_attach)
                    }
                }
            })
        }
    }

    private fun requestAttaches(call: DataManager.Call<DataManager.LoadAttachListener>) {
        call.call(object : DataManager.LoadAttachListener {
            override fun onError() {
                logger.info("Attachments loading error")
                eventChannel.post(Event.Error)
            }

            // This callback is handled as the not-found outcome and posts ErrorNotFound.
            override fun onAttachLoaded() {
                logger.info("Attachments were not found on the device")
                eventChannel.post(Event.ErrorNotFound)
            }

            override fun onAttachResults(attaches: Map<String, AttachRequest.Result>?) {
                // A null result map counts as a failure, so a success with no data posts Error
                // rather than AttachesDownloaded.
                val event = if (attaches != null) {
                    logger.info("Attachments were downloaded successfully")
                    Event.AttachesDownloaded(attaches)
                } else {
                    logger.info("On success with attaches=null")
                    Event.Error
                }
                eventChannel.post(event)
            }
        })
    }

    override fun onMailMessageContentLoaded(content: MailMessageContent?) {
        // Null content is delegated to onError, so observers see MessageState.Error both for null
        // content and for a DataManager failure.
        if (content != null) {
            logger.info("Successful message content loading")
            messageStateChannel.post(MessageState.Ok(content))
        } else {
            logger.info("On success with message content = null")
            onError()
        }
    }

    override fun onError() {
        logger.info("Loading message content error")
        messageStateChannel.post(MessageState.Error)
    }

    companion object {
        @JvmStatic
        fun reportProgress(interactor: PagerAttachmentInteractorImpl, keyData: AttachesDownloadCmd.ProgressHolder?) {
            interactor.reportProgress(keyData)
        }

        @JvmStatic
        fun runAttachesRequest(interactor: PagerAttachmentInteractorImpl, call: DataManager.Call<DataManager.LoadAttachListener>) {
            interactor.requestAttaches(call)
        }

        @JvmStatic
        fun callLoadMessageContent(interactor: PagerAttachmentInteractorImpl,
                                   call: DataManager.Call<DataManager.GetMailMessageContentListener>?) {
            call?.call(interactor)
        }
    }
}
