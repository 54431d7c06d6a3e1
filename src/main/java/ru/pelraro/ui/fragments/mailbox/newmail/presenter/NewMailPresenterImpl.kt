/*
 * Connects the new-mail view to a new-mail interactor made by the factory. At construction it
 * subscribes view callbacks to the interactor's channels, so send results, aliases, photo,
 * permission and scaling events reach the view. Sending, scheduling and saving a draft all go
 * through sendMessage. It builds an action with an optional storage permission check and lets the
 * interactor run its checks. It then validates by reason and passes filled params with the sending
 * strategy to the interactor.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import com.my.mail.R
import java.util.Date
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.Permission
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "NewMailPresenterImpl")
class NewMailPresenterImpl(interactorFactory: InteractorFactory, private val view: NewMailPresenter.View, private val sendingStrategy: SendingMessageStrategy, private val analytics: MailAppAnalytics) : NewMailPresenter {

    companion object {
        private val log = Log.getLog(NewMailPresenterImpl::class.java)
    }

    /**
     * Created once per presenter; the subscriptions in init and every call below share this one
     * interactor.
     */
    private val interactor = interactorFactory.createNewMailInteractor()

    init {
        interactor.aliasesChannel.observe(
                { view.showAliases(it) }
        )
        // Progress is cleared first. Success reports the params to the view as queued, then as
        // sent. Any failure shows the attachment-not-found string, whatever its cause.
        interactor.sendResultChannel.observe({
            view.setSendInProgress(false)
            if (it.isSuccess) {
                val params = it.getOrThrow()
                view.onMessageQueued(params)
                view.onMessageSent(params)
            } else {
                view.showErrorMessage(R.string.error_attach_not_found)
            }
        })
        interactor.takePhotoChannel.observe({
            view.takePhoto()
        })
        interactor.storagePermissionChannel.observe({
            view.addNewPhotoAttachment()
        })
        interactor.cancelableChannel.observe({
            view.onCancelableReady(it)
        })
        // The value is not read; its arrival only dismisses the scale progress.
        interactor.imageSizesChannel.observe({
            view.dismissScaleProgress()
        })
        interactor.scaleDialogChannel.observe({
            view.showScaleDialog(it)
        })
        interactor.startSendingChannel.observe({
            view.sendMessageNow()
        })
        interactor.startSendingDraftChannel.observe({
            view.saveDraft()
        })
    }

    private fun createActionBuilder(): ActionBuilder<*> {
        val builder = view.actionBuilder
        // The storage permission check is added only when the letter carries local files;
        // otherwise the builder is used as the view supplied it.
        if (view.checkAuthAccessPermission()) {
            builder.withPermissionCheck(Permission.WRITE_EXTERNAL_STORAGE)
        }
        return builder
    }

    /**
     * Returns the first failing result in iteration order, or null when none fail or the
     * collection is empty.
     */
    private fun findFirstError(results: Collection<UserDataValidator.Result>): UserDataValidator.Result? {
        return results.find { it.isError }
    }

    private fun sendMessage(reason: SendMessageReason) {
        val builder = createActionBuilder()
        // The first lambda runs when the interactor's checks pass; the second handles the denial
        // path it logs. The interactor decides which one runs and when.
        interactor.performChecks(builder,
                {
                    // New mail uses view.validationResults, drafts use view.validationErrors, and
                    // scheduling uses validationResults plus the send date result.
                    val results = when (reason) {
                        SendMessageReason.NEW_MAIL -> view.validationResults
                        SendMessageReason.SCHEDULE -> collectScheduleResults()
                        SendMessageReason.DRAFT -> view.validationErrors
                    }
                    val firstError = this.findFirstError(results)
                    if (firstError == null) {
                        val params = SendMessagePersistParamsImpl.createInstance()
                        view.fillSendParams(params)
                        // The reason is set after view.fillSendParams has filled the params, so the
                        // view cannot rely on it there.
                        params.sendMessageReason = reason
                        interactor.sendMessage(params, sendingStrategy)
                        // Progress is switched on only after the hand-off; the sendResultChannel
                        // observer switches it off.
                        view.setSendInProgress(true)
                    } else {
                        view.showValidationError(firstError)
                        // Nothing is sent; only the first error is shown and the progress dialog
                        // is closed.
                        view.hideProgressDialog()
                    }
                }, {
            log.i("Handle permission denied event")
            val permission = Permission.WRITE_EXTERNAL_STORAGE
            if (view.shouldShowPermissionRationale(permission)) {
                log.i("Showing permission required error")
                // The required-permission error is shown only when a rationale should be shown;
                // otherwise the denial ends silently.
                view.showErrorMessage(permission.description)
            }
        })
    }

    private fun collectScheduleResults(): List<UserDataValidator.Result> {
        val results = view.validationResults.toMutableList()
        // Taken before the date result is appended, so it covers only the other fields.
        val hasError = findFirstError(results) != null
        val sendDateResult = view.sendDateValidationResult
        // Always appended, so an invalid send date still blocks sending through findFirstError
        // even when analytics are skipped.
        results.add(sendDateResult)
        // Schedule analytics are reported only when the other fields passed validation
        if (!hasError) {
            if (sendDateResult is UserDataValidator.OkResult) {
                val evaluator = ScheduleSendEvaluator()
                // A missing send date becomes 0L. The array holds the send time, the current time
                // and a trailing 0L, in that order.
                val evaluate = evaluator.evaluate(arrayOf(view.sendDate?.time ?: 0L, Date().time, 0L))
                analytics.scheduleSendSuccess(evaluate)
            } else {
                analytics.scheduleSendError()
            }
        }
        return results
    }

    override fun onPhotoTaken() {
        interactor.onPhotoTaken()
    }

    override fun addAttachments(initialDefaultAttachmentsCount: Int, addedAttachments: List<MailAttacheEntry>, requestCode: RequestCode) {
        interactor.addAttachments(initialDefaultAttachmentsCount, addedAttachments, requestCode)
    }

    override fun checkAuthAccess() {
        interactor.checkAuthAccess()
    }

    /**
     * Each entry starts a send with its own reason: a new mail, a scheduled one, or a draft.
     */
    override fun send() {
        sendMessage(SendMessageReason.NEW_MAIL)
    }

    override fun sendScheduled() {
        sendMessage(SendMessageReason.SCHEDULE)
    }

    override fun saveDraft() {
        sendMessage(SendMessageReason.DRAFT)
    }

    override fun requestTakingPhoto() {
        val permission = Permission.CAMERA
        // Example: if the camera permission is missing and a rationale applies, only the error is
        // shown. If it is missing with no rationale, the request still goes to the interactor.
        if (!view.hasPermission(permission) && view.shouldShowPermissionRationale(permission)) {
            view.showErrorMessage(permission.description)
        } else {
            interactor.requestTakingPhoto()
        }
    }

}
