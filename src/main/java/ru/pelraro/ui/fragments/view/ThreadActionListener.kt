/*
 * Callbacks for thread actions; isFlagged reports the current flag state.
 */
package ru.pelraro.ui.fragments.view

interface ThreadActionListener {
    fun onDelete()
    fun onArchive()
    fun onMarkUnread()
    fun onFlagToggled()
    fun isFlagged(): Boolean
    fun onMoveToFolder()
    fun onSpam()
}
