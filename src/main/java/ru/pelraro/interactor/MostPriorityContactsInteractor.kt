package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.popup.email.ContactModel

/**
 * The contacts the current account writes to most, for the new actions panel; the state keeps
 * the account they belong to, so its own address can be left out.
 */
interface MostPriorityContactsInteractor {

    fun getState(): DataChannel<State>

    /**
     * Loads up to count contacts; they arrive on the state.
     */
    fun requestContacts(count: Int)

    class State(val account: String, val contacts: List<ContactModel>?)
}
