package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * Analytics of the quick reply panel under a letter or a thread.
 */
interface FastReplyAnalytic {
    fun onMarusiaReadBubbleShown()
    fun onEditClicked()
    fun onRepliesShown(repliesVisible: Int)
    fun updateFlags(isStage: Boolean, isDefault: Boolean)
    fun onItemClicked()
    fun onSendClicked()
    fun onScrollDetected()
    fun onCloseEdit()
    fun onCleanInput()
    fun onOpenFullScreenEdit()
    fun onSendClickedWithSmartReply(hasUsedSmartReply: Boolean)
    fun onToggleToCarousel()
    fun onToggleToEdit()
}
