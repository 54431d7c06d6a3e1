package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * The quick-reply panel as its carousel and edit field see it: switching to the edit field,
 * putting a reply into it, and keeping the field in place while it has the input focus.
 */
interface FastReplyView {

    fun switchToEdit()

    fun isEditState(): Boolean

    fun insertReply(reply: String)

    fun clearInput()

    /**
     * The edit field stops moving with the toolbar animation while it is focused.
     */
    fun removeEditFieldAnimation()

    fun addEditFieldAnimation()

    fun onReplySent()
}
