/*
 * Declares the presenter that the new-filter screen calls for user actions and lifecycle steps,
 * plus the View it drives in return. Activity results reach it through
 * FilterActivityResultDelegate, which calls onFilterAdded, onFolderSelected and
 * onContactEmailSelected only after a RESULT_OK.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.os.Bundle
import ru.pelraro.utils.rfc822.Rfc822Token

interface NewFilterPresenter {
    /**
     * savedInstanceState is null when there is no saved state to restore.
     */
    fun init(args: Bundle, savedInstanceState: Bundle?)
    fun onChooseFolderClicked()
    fun onAddEmailClicked()
    fun onSaveClicked()
    /**
     * The id may be -1 and the name empty when the chooser's result lacked them.
     */
    fun onFolderSelected(folderId: Long, folderName: String)
    fun onAddressesAdded(addresses: List<Rfc822Token>)
    fun onAccountChanged()
    fun onMarkAsReadChanged(checked: Boolean)
    fun onApplyToInboxChanged(checked: Boolean)
    /**
     * Receives a non-blank address from the address book result.
     */
    fun onContactEmailSelected(email: String)
    fun onResume()
    fun onBackPressed()
    fun onSaveState(outState: Bundle)
    fun onFilterAdded()

    fun onPrepareMenu()
    fun onFirstCharDeleted()
    fun onAddressAdapterUpdated()

    interface View {
        fun finish()
        // Saves the whole form in one call (the new-filter progress dialog).
        fun createFilter(account: String, fromEmails: List<String>, folderId: Long, markAsRead: Boolean, applyToInbox: Boolean)
        fun showFolderName(folderName: String)
        fun showFolderChooser(account: String)
        fun setMarkAsRead(markAsRead: Boolean)
        fun setApplyToInbox(applyToInbox: Boolean)
        fun setFromEmails(fromEmails: List<String>)
        fun addFromEmail(email: String)
        fun showAddressBook()
        // Drops leftover typed characters once the last address bubble is gone.
        fun resetFromInput()
        fun setSaveButtonEnabled(needEnabledSaveButton: Boolean)
        fun showToast(message: String)
    }
}
