/*
 * Sets the contract between the new-actions drawer and its presenter: the presenter takes user
 * events and lifecycle calls, and answers through View with the data to show or the screen to
 * open.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Context
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.email.ContactModel

interface NewActionsPresenter {

    /**
     * Compared with each action's zero-based position plus one to pick the highlighted row.
     */
    val selectedPosition: Int

    fun openCreateEmail()

    fun openDictateEmail()

    fun openCreateCall()

    fun openCreateEvent()

    fun openCreateTask()

    fun openWriteToMyself()

    fun onClose()

    fun onDrawerDismissed()

    fun onCancel()

    fun onShow()

    fun loadActionsData(context: Context)

    fun onContactClicked(contact: ContactModel, position: Int)

    interface View {

        // The style argument defaults to null, so callers may leave it out.
        fun showNewActions(contacts: List<ContactModel>, actions: List<ActionWithPosition>, emailToMyselfStyleInContacts: EmailToMyselfStyle? = null)

        fun setContacts(contacts: List<ContactModel>, emailToMyselfStyleInContacts: EmailToMyselfStyle? = null)

        fun onActionsReady()

        fun close()

        fun showCalendarLoadError()

        fun openWriteEmail(targetEmail: String?, way: WayToOpenNewEmail)

        fun openCalls()

        fun openWriteMessage()

        fun openAddressBook()

        fun openTodoNavigator()
    }
}
