package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.os.Bundle
import ru.pelraro.utils.rfc822.Rfc822Token

interface NewFilterPresenter {
    fun init(args: Bundle, savedInstanceState: Bundle?)
    fun onChooseFolderClicked()
    fun onAddEmailClicked()
    fun onSaveClicked()
    fun onFolderSelected(folderId: Long, folderName: String)
    fun onAddressesAdded(addresses: List<Rfc822Token>)
    fun onAccountChanged()
    fun onMarkAsReadChanged(checked: Boolean)
    fun onApplyToInboxChanged(checked: Boolean)
    fun onContactEmailSelected(email: String)
    fun onResume()
    fun onBackPressed()
    /**
     * Pairs with init's savedInstanceState so the form can be restored after recreation.
     */
    fun onSaveState(outState: Bundle)
    fun onFilterAdded()

    interface View {
        fun finish()
        // Shows the whole form in one call, for example after restoring state.
        fun showFilterState(account: String, fromEmails: List<String>, folderId: Long, markAsRead: Boolean, applyToInbox: Boolean)
        fun showFolderName(folderName: String)
        fun showChooseFolder()
        fun setMarkAsRead(markAsRead: Boolean)
        fun setApplyToInbox(applyToInbox: Boolean)
        fun showFromEmails(fromEmails: List<String>)
        fun showInvalidEmail(email: String)
        fun showAccount(account: String)
        // Follows the interactor's rule: a non-blank folder name and at least one address.
        fun setSaveButtonEnabled(needEnabledSaveButton: Boolean)
        fun showToast(message: String)
        // Shown while a save is in progress.
        fun showSaveProgress()
    }
}
