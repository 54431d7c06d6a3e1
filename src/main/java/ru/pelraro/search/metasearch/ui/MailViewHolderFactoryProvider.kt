package ru.pelraro.search.metasearch.ui

import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * Lets the host app draw the letters found by the search with its own letter rows; the search
 * screen falls back to its own rows when the host gives none.
 */
interface MailViewHolderFactoryProvider {

    fun createFactory(deprecatedOnClickListener: OnMailViewHolderClickListener): BaseViewHolderFactory<SearchResultUi.MailLetter>

    /** A click on a found letter at a position of the list. */
    fun interface OnMailViewHolderClickListener {

        fun onMailLetterClick(letter: SearchResultUi.MailLetter, position: Int)
    }
}
