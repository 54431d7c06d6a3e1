/*
 * Extends the new-filter presenter contract with a view call that shows an edited filter's
 * senders, folder, flags and id.
 */
package ru.pelraro.ui.fragments.mailbox.filter.editfilter

import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter

interface EditFilterPresenter : NewFilterPresenter {

    interface View : NewFilterPresenter.View{

        fun updateFilterView(account : String, fromEmails : List<String>, folderId: Long, markAsRead: Boolean, applyToInbox: Boolean, filterId : String)
        
    }
}
