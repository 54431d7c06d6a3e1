package ru.pelraro.ui.fragments.mailbox.plates.parentModerate

/**
 * The parent's answer on a child's letter that waits for moderation.
 */
interface ParentModeratePlateViewPresenter {
    fun onAllowClicked()
    fun onBlockClicked()
}
