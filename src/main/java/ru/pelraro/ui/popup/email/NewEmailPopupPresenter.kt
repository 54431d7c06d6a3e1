/*
 * This is the contract between the new-email popup and its presenter. The view side shows or
 * rebuilds rows and opens the target screens, and the presenter side takes each row click and the
 * attach signal.
 */
package ru.pelraro.ui.popup.email

import androidx.annotation.StringRes

import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.PopupContract

interface NewEmailPopupPresenter : PopupContract.Presenter {
	/**
	 * showContacts is for the first display, and updateContacts rebuilds rows only while the popup
	 * is shown.
	 */
	interface View : PopupContract.View {
		fun onPresenterReady()
		fun showContacts(contacts: List<ContactModel>, actions: Set<NewEmailPopup.Actions>, animate: Boolean)
		fun updateContacts(contacts: List<ContactModel>, actions: Set<NewEmailPopup.Actions>)
		fun openWriteScreen(targetEmail: String?, way: WayToOpenNewEmail)
		fun showSnackbar(@StringRes stringRes: Int)
		fun openCallsScreen()
		fun openTodoScreen()
	}

	fun onContactClick(contact: ContactModel, position: Int)
	fun onCreateNewEventClick()
	fun onCreateCallClick()
	fun onCreateTaskClick()
	fun onEmailToMyselfClick()
	fun onWriteEmailClick()
	fun onViewAttached()
}
