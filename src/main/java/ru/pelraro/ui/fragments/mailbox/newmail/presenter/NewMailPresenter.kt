/*
 * Declares the presenter commands for composing mail and the View they drive. The View both
 * answers queries (permissions, validation results, send date, action builder) and takes updates
 * (aliases, progress, errors, scale dialog, queued or sent message). The photo, attachment and
 * auth commands mirror NewMailInteractor's, and send, sendScheduled and saveDraft come on top of
 * them.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import androidx.annotation.StringRes
import java.util.Date
import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.ui.RequestCode

interface NewMailPresenter {

    fun onPhotoTaken()

    fun requestTakingPhoto()

    fun addAttachments(initialDefaultAttachmentsCount: Int,
                       addedAttachments: List<MailAttacheEntry>,
                       requestCode: RequestCode)

    fun checkAuthAccess()

    fun send()

    fun sendScheduled()

    fun saveDraft()

    interface View {

        // Queried before a permission is requested; shouldShowPermissionRationale decides whether
        // the user first sees an explanation.
        fun hasPermission(permission: Permission): Boolean

        fun shouldShowPermissionRationale(permission: Permission): Boolean

        fun dismissScaleProgress()

        fun sendMessageNow()

        fun requestPermission(permission: Permission)

        fun showAliases(aliases: List<Alias>)

        fun addNewPhotoAttachment()

        // validationResults holds all results and validationErrors only the failing ones, from
        // which showValidationError takes the first.
        val validationResults: List<UserDataValidator.Result>

        val validationErrors: List<UserDataValidator.Result>

        fun showValidationError(firstErrorResult: UserDataValidator.Result)

        fun saveDraft()

        fun setSendInProgress(sendInProgress: Boolean)

        fun fillSendParams(params: SendMessagePersistParamsImpl)

        fun showErrorMessage(@StringRes errorMessage: Int)

        val sendDateValidationResult: UserDataValidator.Result

        // Takes the Cancelable that the interactor posts for a running image-size calculation.
        fun onCancelableReady(cancelable: Cancelable)

        // ScaleDialogData pairs the calculated scale data with the request code that started the
        // calculation.
        fun showScaleDialog(data: ScaleDialogData)

        val sendDate: Date?

        fun onMessageSent(params: SendMessageParams)

        val actionBuilder: ActionBuilder<*>

        fun onMessageQueued(params: SendMessagePersistParamsImpl)

        // Whether the letter carries local files, so that the storage permission is checked first.
        fun checkAuthAccessPermission(): Boolean

        // The camera permission is there: the view takes the photo.
        fun takePhoto()

        // The letter did not pass validation: the view drops its progress.
        fun hideProgressDialog()
    }
}
