package ru.pelraro.ui.addressbook.card

/**
 * One option of the contact card's option row; an inactive option is drawn in the deactivated
 * colour and font.
 */
open class PersonOptionItem(val title: String, val isActive: Boolean)
