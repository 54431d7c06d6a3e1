package ru.pelraro.search.metasearch.ui.search

/**
 * The host app's calls: places a call to a contact found by the search.
 */
interface ContactsCallsCallback {

    /** [contactType] is the kind of address in [contact] (the row's contactType). */
    fun onCallClick(contactType: String, name: String, contact: String)
}
