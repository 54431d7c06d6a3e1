package ru.pelraro.ui.addressbook.model

/**
 * One row of the contact card's details: what the value is and the value itself.
 */
open class AdditionalInfoItem(val title: String, val value: String)
