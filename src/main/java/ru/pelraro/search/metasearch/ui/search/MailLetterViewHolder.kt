package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.search.SearchResultUi.Verticals.VerticalType

/**
 * The search's own row of a found letter, used when the host app gives none. A long click selects
 * the letter (on the mail tab, where letters can be selected); while letters are selected a click
 * selects or unselects, otherwise it opens the letter.
 */
class MailLetterViewHolder(
    itemView: View,
    private val multiselectController: MailMultiselectController,
    private val verticalController: VerticalController,
    private val onClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener
) : SearchViewHolder<SearchResultUi.MailLetter>(itemView) {

    override fun bind(item: SearchResultUi.MailLetter) {
        (itemView as TextView).text = item.id
        itemView.isActivated = multiselectController.isSelected(adapterPosition)
        itemView.setOnClickListener {
            if (multiselectController.isSelectionMode()) {
                multiselectController.toggleSelection(adapterPosition)
            } else {
                onClickListener.onMailLetterClick(item, adapterPosition)
            }
        }
        itemView.setOnLongClickListener {
            if (verticalController.selectedVertical != VerticalType.MAIL) return@setOnLongClickListener false
            multiselectController.toggleSelection(adapterPosition)
            true
        }
    }

    class Factory(
        private val multiselectController: MailMultiselectController,
        private val verticalController: VerticalController,
        private val onClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener
    ) : BaseViewHolderFactory<SearchResultUi.MailLetter>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.MailLetter> =
            MailLetterViewHolder(inflate(parent, R.layout.superappsearch_item_mail_letter), multiselectController, verticalController, onClickListener)
    }
}
