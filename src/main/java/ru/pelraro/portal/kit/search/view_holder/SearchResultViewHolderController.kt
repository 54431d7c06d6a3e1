package ru.pelraro.portal.kit.search.view_holder

import android.view.ViewGroup
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.search.metasearch.ui.search.SearchResultUi.MailLetter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder

/**
 * Shows the letters found by the portal search with the mail list's own rows: makes a letter row
 * and binds a found letter, at its position in the search results, into such a row.
 */
interface SearchResultViewHolderController {

    fun createMailViewHolder(viewGroup: ViewGroup): MailHeaderViewHolder<*, MailMessage>

    fun bindSearchResult(searchResult: MailLetter, searchResultPosition: Int, viewHolder: MailHeaderViewHolder<*, MailMessage>)
}
