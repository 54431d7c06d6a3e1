/*
 * Carries out the new-mail screen's commands against DataManager and reports outcomes by posting
 * to channels instead of returning values. Permission and auth checks run inside accessor.access
 * blocks, so a follow-up post happens only when the check call returns normally. Attachment sizing
 * and sending are asynchronous: DataManager gets callback objects, and the companion handlers turn
 * listener events into posts on imageSizesChannel, scaleDialogChannel, the start-sending channels
 * or sendResultChannel. onCreate starts alias loading, which posts the list, or an empty one, to
 * aliasesChannel.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.cmd.CalcImageAttachSizes
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.PermissionAccess
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.newmail.AttachesCountLimiter
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "NewMailInteractorImpl")
class NewMailInteractorImpl(private val dataManager: DataManager,
                            private val executor: CoroutineExecutor,
                            private val featureSupportProvider: FeatureSupportProvider,
                            private val accessor: InteractorAccessor) : Interactor(), NewMailInteractor {

    override val aliasesChannel: DataChannel<List<Alias>> = createChannel()

    /**
     * Holds Result.success with the queued params or Result.failure when queueing failed;
     * onSendMessageRequested posts both.
     */
    override val sendResultChannel = createChannel<Result<SendMessagePersistParamsImpl>>()

    override val takePhotoChannel = createChannel<Unit>()

    override val storagePermissionChannel = createChannel<Unit>()

    override val cancelableChannel = createChannel<Cancelable>()

    override val imageSizesChannel = createChannel<Unit>()

    override val scaleDialogChannel = createChannel<ScaleDialogData>()

    override val startSendingChannel: DataChannel<Unit> = createChannel<Unit>()

    override val startSendingDraftChannel: DataChannel<Unit> = createChannel<Unit>()

    /**
     * Alias loading starts at creation, before any command arrives.
     */
    override fun onCreate() {
        loadAliases()
    }

    override fun onPhotoTaken() {
        log.i("Photo has been taken")
        // storagePermissionChannel is posted only if checkPermissions returns normally; if it
        // throws, the rest of the block is skipped.
        accessor.access {
            dataManager.checkPermissions(Permission.WRITE_EXTERNAL_STORAGE)
            log.i("Write external storage permission has been checked")
            storagePermissionChannel.post(Unit)
        }
    }

    override fun addAttachments(initialDefaultAttachmentsSize: Int,
                                addedAttachments: List<MailAttacheEntry>,
                                requestCode: RequestCode) {
        log.i("Calculating image attach sizes")
        // Overall attachments limit, shared with the attachments already present
        val maxAttachmentsCount = 100
        // The limiter gets only the room that is left: with 3 attachments already present, it is
        // given 100 - 3 = 97 as its limit.
        val attachesCountLimiter = AttachesCountLimiter.limitAttachments(
            addedAttachments,
            maxAttachmentsCount - initialDefaultAttachmentsSize
        )
        // Sizing runs asynchronously; requestCode travels with the callback so the finished
        // calculation can choose which follow-up event to post.
        val cancelable = dataManager.calcImageAttachSizes(
            attachesCountLimiter,
            NewMailRequestCallback(this, requestCode)
        )
        // The returned Cancelable is posted so a subscriber can hold on to the running
        // calculation.
        cancelableChannel.post(cancelable)
    }

    override fun sendMessage(params: SendMessagePersistParamsImpl,
                             sendingMessageStrategy: SendingMessageStrategy) {
        val callback = NewMailLoadCallback(this)
        // The strategy, not this class, picks the DataManager call; for EditMessageSendingStrategy
        // that is resendMessage with its stored id.
        sendingMessageStrategy.send(params, dataManager, callback)
    }

    override fun checkAuthAccess() {
        log.i("Checking auth access")
        // Posts to no channel; the success log runs only if refreshAuthToken returns normally.
        accessor.access {
            dataManager.refreshAuthToken()
            log.i("Checking auth access is successful")
        }
    }

    override fun requestTakingPhoto() {
        log.i("Taking photo requested")
        // takePhotoChannel is posted only after the camera permission check returns normally.
        accessor.access {
            dataManager.checkPermissions(Permission.CAMERA)
            log.i("Creating photo allowed")
            takePhotoChannel.post(Unit)
        }
    }

    override fun performChecks(actionBuilder: ActionBuilder<*>,
                               onSuccess: () -> Unit,
                               onPermissionDenied: () -> Unit) {
        log.i("Performing checks with action builder")
        accessor.access {
            try {
                actionBuilder.performChecks()
                onSuccess()
            } catch (e: PermissionAccess.PermissionException) {
                log.w("Permission exception", e)
                onPermissionDenied()
                throw e
            }
            // Reached only when the checks and onSuccess finished without throwing.
            log.i("Performing checks with action builder finished")
        }
    }

    private fun loadAliases() {
        // When aliases are unsupported, an empty list is posted at once, so subscribers get a
        // value in either case.
        if (featureSupportProvider.isAliasesSupported) {
            log.i("Loading aliases from database")
            executor.execute { accessErrorHandler, accessNetworkErrorHandler ->
                val response = dataManager.aliasesResponse.future.await()
                // The response goes through an ErrorInterceptor built on the access error handler
                // that execute supplies, before its value is read.
                val value = InterceptorDelegate.of(response)
                    .map(ErrorInterceptor(accessErrorHandler))
                    .value
                val aliases = value.list
                // A null list falls back to an empty list, so subscribers receive a list and not
                // null.
                if (aliases != null) {
                    log.i("Got ${aliases.size} from database")
                    aliasesChannel.post(aliases)
                } else {
                    log.w("Can't retrieve aliases from database")
                    aliasesChannel.post(emptyList())
                }
            }
        } else {
            log.i("Aliases are not supported")
            aliasesChannel.post(emptyList())
        }
    }

    companion object {
        private val log = Log.getLog(NewMailInteractorImpl::class.java)

        /**
         * Reports a finished image-size calculation for impl. imageSizesChannel is posted on
         * success and on error, so subscribers hear of the end in both cases. If any attachment
         * was scaled, the scale dialog is requested with the requestCode; otherwise SELECT_SCALE
         * starts sending, SELECT_DRAFT_SCALE starts sending the draft, and other codes post
         * nothing more.
         */
        @JvmStatic
        fun onImageAttachSizesRequested(impl: NewMailInteractorImpl,
                                            requestCode: RequestCode,
                                            call: DataManager.Call<DataManager.ImageAttachSizesListener>) {
            call.call(object : DataManager.ImageAttachSizesListener {

                override fun onImageAttachSizesCalculated(scalesData: CalcImageAttachSizes.AttachScalesData) {
                    log.i("Image attach sizes have been calculated")
                    impl.imageSizesChannel.post(Unit)
                    if (scalesData.hasScaledAttachments()) {
                        log.i("Showing scale dialog event")
                        impl.scaleDialogChannel.post(ScaleDialogData(scalesData, requestCode))
                    } else {
                        when (requestCode) {
                            RequestCode.SELECT_SCALE -> {
                                log.i("Start sending message event")
                                impl.startSendingChannel.post(Unit)
                            }
                            RequestCode.SELECT_DRAFT_SCALE -> {
                                log.i("Start sending draft message event")
                                impl.startSendingDraftChannel.post(Unit)
                            }
                            else -> {
                                // Other request codes need no follow-up event
                            }
                        }
                    }
                }

                override fun onError() {
                    log.w("Calculating image attach sizes has failed")
                    impl.imageSizesChannel.post(Unit)
                }
            })
        }

        /**
         * Turns the queueing result into a sendResultChannel post.
         */
        @JvmStatic
        fun onSendMessageRequested(impl: NewMailInteractorImpl,
                                       call: DataManager.Call<DataManager.SendMessageListener>) {
            call.call(object : DataManager.SendMessageListener {
                override fun onMessageSent(params: SendMessagePersistParamsImpl) {
                    log.i("Adding message to queue for sending is successful")
                    impl.sendResultChannel.post(Result.success(params))
                }

                override fun onError() {
                    log.w("Adding message to queue for sending has failed")
                    // The failure carries a RuntimeException with no message, so subscribers learn
                    // only that queueing failed.
                    impl.sendResultChannel.post(Result.failure(RuntimeException()))
                }
            })
        }
    }
}
