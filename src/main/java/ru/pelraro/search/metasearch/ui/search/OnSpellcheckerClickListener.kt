package ru.pelraro.search.metasearch.ui.search

/**
 * Clicks on the query correction: its text or its button ([onActionClick]), or the link that
 * searches only the query as typed.
 */
interface OnSpellcheckerClickListener {

    fun onActionClick(isButtonClicked: Boolean)

    fun onSearchOnlyOriginClick()
}
