package ru.pelraro.ui.addressbook.card

import ru.pelraro.ui.addressbook.model.Action

/**
 * Told when an action of the contact card is picked, on its bar or in its options list.
 */
interface ActionClickListener {
    fun onActionClick(action: Action)
}
