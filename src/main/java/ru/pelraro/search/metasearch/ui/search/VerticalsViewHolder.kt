/*
 * Rebuilds one chip per vertical the controller offers on each bind, then checks the selected one.
 * Clicks go to the controller. Its listener, registered on each bind, checks the chip of the
 * reported type and passes that type to onVerticalClick.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.search.SearchResultUi.Verticals.VerticalType

/**
 * The tabs of the search kinds the screen offers, the selected one checked. A click selects the
 * kind through [verticalController], which tells [onVerticalClick] (as it does when the screen
 * switches the tab itself).
 */
class VerticalsViewHolder(
    itemView: View,
    private val verticalController: VerticalController,
    private val onVerticalClick: (VerticalType) -> Unit
) : SearchViewHolder<SearchResultUi.Verticals>(itemView) {

    private val group: ChipGroup = itemView.findViewById(R.id.verticals_group)

    override fun bind(item: SearchResultUi.Verticals) {
        // This is registered again on every bind, and it holds this holder.
        verticalController.setOnVerticalSelectedListener { type ->
            check(type)
            onVerticalClick(type)
        }
        // Clears the chips of an earlier bind, so a rebound row does not show them twice.
        group.removeAllViews()
        verticalController.verticals.forEach { type ->
            group.addView(Chip(itemView.context).apply {
                id = View.generateViewId()
                // The tag, not the id, is how check finds the chip of a type.
                tag = type
                isCheckable = true
                setText(titleOf(type))
                // The click only asks the controller. The check follows from the listener above,
                // if the controller calls it.
                setOnClickListener { verticalController.selectVertical(type) }
            })
        }
        // This must come after the chips are added, or there is nothing to check.
        check(verticalController.selectedVertical)
    }

    private fun check(type: VerticalType) {
        for (i in 0 until group.childCount) {
            val chip = group.getChildAt(i) as Chip
            // Exactly the chips whose tag equals type end up checked; a type with no chip leaves
            // every chip unchecked.
            chip.isChecked = chip.tag == type
        }
    }

    private fun titleOf(type: VerticalType): Int = when (type) {
        VerticalType.ALL -> R.string.superappsearch_verticals_all
        VerticalType.CONTACTS -> R.string.superappsearch_verticals_contacts
        VerticalType.MAIL -> R.string.superappsearch_verticals_letters
        VerticalType.CLOUD -> R.string.superappsearch_verticals_cloud
        VerticalType.SITES -> R.string.superappsearch_verticals_sites
    }

    class Factory(
        private val verticalController: VerticalController,
        private val onVerticalClick: (VerticalType) -> Unit
    ) : BaseViewHolderFactory<SearchResultUi.Verticals>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.Verticals> =
            VerticalsViewHolder(inflate(parent, R.layout.superappsearch_item_verticals), verticalController, onVerticalClick)
    }
}
