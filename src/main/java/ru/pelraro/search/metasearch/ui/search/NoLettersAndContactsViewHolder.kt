package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R

/** The notice that neither letters nor contacts were found; its text is in the layout. */
class NoLettersAndContactsViewHolder(itemView: View) : SearchViewHolder<SearchResultUi.NoLettersAndContacts>(itemView) {

    override fun bind(item: SearchResultUi.NoLettersAndContacts) = Unit

    class Factory : BaseViewHolderFactory<SearchResultUi.NoLettersAndContacts>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.NoLettersAndContacts> =
            NoLettersAndContactsViewHolder(inflate(parent, R.layout.superappsearch_item_no_letters_and_contacts))
    }
}
