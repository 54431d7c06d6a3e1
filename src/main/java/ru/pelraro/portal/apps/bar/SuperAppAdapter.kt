/*
 * The RecyclerView adapter for the super-app bar maps three item kinds to three layouts and
 * holders, and tracks one active item. setItems and setActiveItem both go through applyDiff.
 * applyDiff uses DiffUtil only when the old and new lists have the same size, and otherwise
 * refreshes everything. Colours live in one mutable Configuration that every holder gets by
 * reference, so setColors changes them in place and rebinds all rows.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import ru.pelraro.portal.apps.bar.model.CustomTitleSuperAppItem
import ru.pelraro.portal.apps.bar.model.ImageSuperAppItem
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem
import ru.pelraro.portal.kit.R

internal open class SuperAppAdapter constructor(appContext: Context) : AbstractAdapter<SuperAppHolder<*>, SuperAppItem>() {

    companion object {
        private const val ITEM_TITLE = 0
        private const val ITEM_CUSTOM_TITLE = 1
        private const val ITEM_IMAGE = 2
    }

    /**
     * These are read once from resources at construction; setColors overrides them later.
     */
    private val activeColor = ContextCompat.getColor(appContext, R.color.super_app_active_item)
    private val deactivatedItemColor = ContextCompat.getColor(appContext, R.color.super_app_deactivated_item)

    private val configuration = Configuration(activeItemColor = activeColor, deactivatedItemColor = deactivatedItemColor)

    private val mediumTypeface = ResourcesCompat.getFont(appContext, R.font.sans_roman_medium)
    private val regularTypeface = ResourcesCompat.getFont(appContext, R.font.sans_roman_regular)

    /**
     * The fields are vars so the holders, which share this instance, see new colours without being
     * recreated.
     */
    internal data class Configuration(
            @ColorInt var activeItemColor: Int,
            @ColorInt var deactivatedItemColor: Int
    )

    fun setColors(@ColorInt activeColor: Int, @ColorInt deactivatedItemColor: Int) {
        configuration.activeItemColor = activeColor
        configuration.deactivatedItemColor = deactivatedItemColor

        // A full rebind is needed because each existing holder must reapply the changed colours.
        notifyDataSetChanged()
    }

    private fun updateItems(newActiveItem: SuperAppItem, newItems: List<SuperAppItem>) {
        activeItem = newActiveItem
        items.clear()
        items.addAll(newItems)
    }

    open fun setItems(newItems: List<SuperAppItem>, newActiveItem: SuperAppItem) {
        applyDiff(newItems, newActiveItem)
    }

    @LayoutRes
    private fun getLayoutRes(viewType: Int): Int =
            when (viewType) {
                ITEM_CUSTOM_TITLE -> R.layout.super_app_custom_title_item
                ITEM_IMAGE -> R.layout.super_app_image_item
                else -> R.layout.super_app_title_item
            }

    /**
     * The callback holds the live items list, which updateItems clears. The diff must therefore be
     * computed before the swap and dispatched after it.
     */
    private fun applyDiff(newItems: List<SuperAppItem>, newActiveItem: SuperAppItem) {
        val itemDiff = SuperAppItemDiffCallback(items, activeItem, newItems, newActiveItem)
        if (itemDiff.hasSameSize()) {
            // Moves are not detected; rows are only matched, changed, inserted or removed.
            val diff = DiffUtil.calculateDiff(itemDiff, false)
            updateItems(newActiveItem, newItems)
            diff.dispatchUpdatesTo(this)
        } else {
            // If the sizes differ, for example 4 items becoming 5, DiffUtil is skipped and every
            // row is rebound.
            updateItems(newActiveItem, newItems)
            notifyDataSetChanged()
        }
    }

    open fun setActiveItem(newActiveItem: SuperAppItem) {
        // A copy is needed because applyDiff passes this as the new list while updateItems clears
        // items. Passing items itself would leave the list empty.
        applyDiff(ArrayList(items), newActiveItem)
    }

    override fun getItemViewType(position: Int): Int {
        // There is no else branch, so SuperAppItem must be sealed with exactly these kinds; a new
        // kind will not compile here until mapped.
        return when (items[position]) {
            is CustomTitleSuperAppItem -> ITEM_CUSTOM_TITLE
            is TitleSuperAppItem -> ITEM_TITLE
            is ImageSuperAppItem -> ITEM_IMAGE
        }
    }

    override fun bindItem(holder: SuperAppHolder<*>, position: Int) {
        super.bindItem(holder, position)
        val item = getItem(position)
        when (holder) {
            is CustomTitleSuperAppHolder -> holder.bind(item as CustomTitleSuperAppItem)
            is TitleSuperAppHolder -> holder.bindTitle(item as TitleSuperAppItem)
            is ImageSuperAppHolder -> holder.bind(item as ImageSuperAppItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperAppHolder<*> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself.
        val itemView = layoutInflater.inflate(getLayoutRes(viewType), parent, false)
        return when (viewType) {
            ITEM_CUSTOM_TITLE -> CustomTitleSuperAppHolder(itemView, configuration, mediumTypeface, regularTypeface)
            ITEM_IMAGE -> ImageSuperAppHolder(itemView, configuration)
            else -> TitleSuperAppHolder(itemView, configuration, mediumTypeface, regularTypeface)
        }
    }

    internal open class SuperAppItemDiffCallback(
            private val oldItems: List<SuperAppItem>,
            private val oldSuperAppItem: SuperAppItem?,
            private val newItems: List<SuperAppItem>,
            private val newSuperAppItem: SuperAppItem?
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        fun hasSameSize() = oldListSize == newListSize

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are matched by id, so an item whose fields change keeps its row and is only
            // rebound.
            return oldItems[oldItemPosition].id == newItems[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // A change of active item counts as a content change. If the active item moves from A
            // to B, the rows for A and B rebind and all others stay untouched.
            val isPreviousActive = (oldItem == oldSuperAppItem)
            val isCurrentActive = (newItem == newSuperAppItem)

            return oldItem == newItem && isPreviousActive == isCurrentActive
        }
    }
}
