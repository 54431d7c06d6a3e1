/*
 * Contract between the filter view screen and its presenter: the presenter takes edit clicks and
 * id changes, and drives the View's display and navigation methods.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter

interface ViewFilterPresenter {

    fun onEditClicked()

    fun updateFilterId(newFilterId: String)

    interface View {

        fun openEditFilterScreen()
        fun showFromEmails(fromEmails: List<String>)
        fun showFolderName(folderName: String)
        fun setMarkAsRead(markAsRead: Boolean)
        fun showToast(message: String)
    }
}
