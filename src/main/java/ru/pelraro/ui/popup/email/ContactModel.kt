package ru.pelraro.ui.popup.email

/**
 * A contact offered as a quick recipient of a new letter: the address and the name shown for it.
 */
data class ContactModel(val email: String, val displayName: String)
