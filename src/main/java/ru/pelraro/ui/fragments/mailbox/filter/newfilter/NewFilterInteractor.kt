/*
 * Defines the contract for the new-filter logic. Commands come in as method calls, and results go
 * out on three channels: one-off events, the current filter state, and whether saving is allowed.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import ru.pelraro.march.channel.DataChannel

interface NewFilterInteractor {
    val eventChannel: DataChannel<Event>
    val stateChannel: DataChannel<FilterState>
    val saveButtonEnabledChannel: DataChannel<Boolean>
    val fromEmails: List<String>

    fun restoreState(filterState: FilterState, fromEmails: List<String>)
    fun setFromEmails(fromEmails: List<String>)
    fun chooseFolder()
    fun saveFilter()
    fun loadContacts()
    fun toggleMarkAsRead(current: Boolean)
    fun toggleApplyToInbox(current: Boolean)
    fun onFolderChosen(folderId: Long, folderName: String)

    fun onFilterSaved()

    /**
     * The screen gets these as one-off instructions: finish, open a folder chooser for an account,
     * run the save, or report a bad address.
     */
    abstract class Event {
        object Finish : Event()

        data class MoveTo(val account: String) : Event()

        // Carries everything needed to create the filter, so whoever handles it needs no other
        // state.
        data class SaveFilter(val account: String,
                              val filterState: FilterState,
                              val fromEmails: List<String>) : Event()

        data class InvalidEmail(val email: String) : Event()
    }

    /**
     * The editable form apart from the sender list, which travels separately.
     */
    data class FilterState(val folderId: Long,
                           val folderName: String,
                           val markAsRead: Boolean,
                           val applyToInbox: Boolean)
}
