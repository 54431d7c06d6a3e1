package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.ui.addressbook.card.PersonOptionItem
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.MainInfoItem

/**
 * The contact card: fills the card for one person and turns the picked actions, options and
 * detail rows into what the view does.
 */
interface ContactCardPresenter {

    fun onActionClicked(action: Action)

    fun onPersonOptionClicked(optionItem: PersonOptionItem)

    fun onMainInfoClicked(item: MainInfoItem)

    interface View {
        fun setTitle(fullName: String)

        fun setPersonOptions(infos: List<PersonOptionItem>)

        fun setAdditionalInfo(infos: List<AdditionalInfoItem>)

        fun setActions(actions: List<Action>)

        fun hideAdditionalInfo()

        fun hideOptions()

        /**
         * Opens the dialer with the number; no call is placed.
         */
        fun callPhone(phone: String)

        fun startCall(withVideo: Boolean, contact: ContactInfo, lastSeenInfo: LastSeenViewState?)

        fun writeEmail(full: String)

        fun openLetters(email: String)

        fun openFiles(email: String)

        fun showSavedContact(contact: ContactInfo)

        fun copyPhone(phone: String)

        fun copyEmail(email: String)

        fun showFilterWindow(accountName: String, email: String)

        fun showFilterToast(filterAlreadyExistSize: Int, alreadyExistFroms: String)

        fun showEmailActions()

        fun showMore()

        fun showPhoneActions(phone: String)

        fun setLastSeenInfo(lastSeenInfo: LastSeenViewState)
    }
}
