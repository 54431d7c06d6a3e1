package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import kotlinx.coroutines.flow.Flow
import ru.pelraro.logic.content.InteractorAccessInvoker

/**
 * The "is this category right?" plate of an opened message: whether it shows, and the user's
 * answer sent to the server.
 */
interface MailCategoryFeedbackInteractor {

    val viewStateFlow: Flow<MailCategoryFeedbackViewState>

    val visibilityFlow: Flow<Boolean>

    fun setAccessor(accessor: InteractorAccessInvoker)

    /**
     * Sends the answer: the confirmed category, or a rejection (with no category name).
     */
    fun sendFeedback(category: String, messageId: String, isRejected: Boolean)

    fun skipFeedback()

    fun setPlateVisible(visible: Boolean)

    fun isShownRecently(): Boolean

    fun hasPendingState(): Boolean

    fun isNewMessage(): Boolean

    fun setNewMessage(isNew: Boolean)

    /**
     * Clears a result the view has shown, so it is not reported again.
     */
    fun refresh()

    fun release()

    /**
     * isLoading while an answer is being sent; result is the outcome of the last answer until
     * refresh clears it.
     */
    data class MailCategoryFeedbackViewState(
        val isLoading: Boolean,
        val result: CategoryFeedbackResult?
    )
}
