/*
 * Keeps the plate's state in two StateFlows: viewState (sending, then Success or Error) and
 * visibility, set by the plate and by a successful send. sendFeedback runs the server command
 * through the accessor given by setAccessor and observes its result on the main thread; success
 * stores the answer time in preferences and hides the plate, while failure only reports Error. The
 * newMessage flag is only stored for callers. After release, late results change neither the state
 * nor analytics.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.FolderState
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Sends the user's answer about a letter's category for the account and folder fixed when the
 * interactor was made. An answered (or skipped) plate is not offered again for a day.
 */
@LogConfig(logTag = "MailCategoryFeedbackInteractorImpl")
class MailCategoryFeedbackInteractorImpl(
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics,
    private val accountInfo: AccountInfo,
    private val folderState: FolderState?,
    private val preferences: SharedPreferences
) : MailCategoryFeedbackInteractor {

    private val viewState = MutableStateFlow(MailCategoryFeedbackInteractor.MailCategoryFeedbackViewState(false, null))
    private val visibility = MutableStateFlow(false)

    override val viewStateFlow: Flow<MailCategoryFeedbackInteractor.MailCategoryFeedbackViewState> = viewState

    override val visibilityFlow: Flow<Boolean> = visibility

    /**
     * Without an accessor sendFeedback returns at once, not even showing loading; release sets it
     * back to null.
     */
    private var accessor: InteractorAccessInvoker? = null

    /** Whether the letter was new when the plate was first considered; null until then. */
    private var newMessage: Boolean? = null

    /**
     * Checked in the callbacks because release does not cancel a request already sent.
     */
    private var released = false

    override fun setAccessor(accessor: InteractorAccessInvoker) {
        this.accessor = accessor
    }

    override fun sendFeedback(category: String, messageId: String, isRejected: Boolean) {
        val invoker = accessor ?: return
        // Loading starts with any previous result cleared.
        viewState.value = MailCategoryFeedbackInteractor.MailCategoryFeedbackViewState(true, null)
        val params = MailCategoryFeedbackCommand.Params(category, messageId, isRejected, accountInfo, folderState)
        // A denied access is reported like a failed request, with the code access_denied.
        invoker.access(onAccessDenied = { onFeedbackFailed(ERROR_ACCESS_DENIED) }) {
            dataManager.sendCategoryFeedback(params).future
                .observe(Schedulers.mainThread(), object : SuccessObserver<MailCategoryFeedbackCommand.Result>() {
                    override fun onDone(result: MailCategoryFeedbackCommand.Result?) {
                        if (released) return
                        analytics.onCategoryFeedbackPlateRequestSuccess()
                        // Only success and skipFeedback store the time; after an error the plate
                        // can be offered again at once.
                        rememberAnswered()
                        visibility.value = false
                        viewState.value = MailCategoryFeedbackInteractor.MailCategoryFeedbackViewState(false, CategoryFeedbackResult.Success)
                    }

                    override fun onError(e: Exception?) {
                        super.onError(e)
                        // The failure code is the exception's simple class name, or unknown for a
                        // null exception.
                        onFeedbackFailed(e?.javaClass?.simpleName ?: ERROR_UNKNOWN)
                    }
                })
        }
    }

    private fun onFeedbackFailed(code: String) {
        if (released) return
        log.w("Category feedback failed: $code")
        analytics.onCategoryFeedbackPlateRequestError(code)
        // Visibility is left as it was, so the plate stays up and the user can answer again.
        viewState.value = MailCategoryFeedbackInteractor.MailCategoryFeedbackViewState(false, CategoryFeedbackResult.Error)
    }

    private fun rememberAnswered() {
        // apply writes to disk later, but the in-memory value is updated at once, so
        // isShownRecently sees it right away.
        preferences.edit().putLong(KEY_ANSWERED_AT, System.currentTimeMillis()).apply()
    }

    /**
     * "Don't know" counts as an answer: the plate rests for a day as after a sent one.
     */
    override fun skipFeedback() {
        rememberAnswered()
    }

    override fun setPlateVisible(visible: Boolean) {
        visibility.value = visible
    }

    /**
     * Answered at 10:00, at 09:59 the next day the gap is under 86,400,000 ms, so true; at 10:00
     * it is false. With no stored time the default 0 makes the gap huge, so false.
     */
    override fun isShownRecently(): Boolean =
        System.currentTimeMillis() - preferences.getLong(KEY_ANSWERED_AT, 0L) < ONE_DAY_MILLIS

    /**
     * True once setNewMessage was called with either value; nothing here sets it back to null.
     */
    override fun hasPendingState(): Boolean = newMessage != null

    override fun isNewMessage(): Boolean = newMessage == true

    override fun setNewMessage(isNew: Boolean) {
        newMessage = isNew
    }

    override fun refresh() {
        viewState.value = viewState.value.copy(result = null)
    }

    override fun release() {
        released = true
        accessor = null
    }

    companion object {
        private val log = Log.getLog(MailCategoryFeedbackInteractorImpl::class.java)
        private const val KEY_ANSWERED_AT = "category_feedback_answered_at"
        private const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L
        private const val ERROR_ACCESS_DENIED = "access_denied"
        private const val ERROR_UNKNOWN = "unknown"
    }
}
