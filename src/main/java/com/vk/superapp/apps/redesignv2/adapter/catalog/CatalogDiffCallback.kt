package com.vk.superapp.apps.redesignv2.adapter.catalog

import androidx.recyclerview.widget.DiffUtil

/**
 * The changes from [oldItems] to [newItems] of a catalog list. Two rows are the same row when they
 * are of one view type and name the same thing (a section by its id, a category by its section, an
 * app by its id, a tag by its id); a row shows the same content only when it is the same object,
 * since the rows are rebuilt whenever their content changes.
 */
class CatalogDiffCallback(
    private val oldItems: List<CatalogItem>,
    private val newItems: List<CatalogItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return old.viewType == new.viewType && keyOf(old) == keyOf(new)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] === newItems[newItemPosition]

    private fun keyOf(item: CatalogItem): Any? = when (item) {
        is CatalogItem.Header -> item.id to item.sectionTrackCode
        is CatalogItem.Section.Paginated -> item.id
        is CatalogItem.Section.ListItem -> item.id
        is CatalogItem.Section.Category -> item.category.sectionId
        is CatalogItem.Section.Card -> item.trackCode
        is CatalogItem.Section.SingleApp -> item.app.app.id
        is CatalogItem.Section.Tag -> item.tag.id
        is CatalogItem.Section.TagGroup -> item.tags.map { it.id }.toSet()
        is CatalogItem.Footer.UserStack -> item.footer.description
        CatalogItem.Section.Category.Stub, CatalogItem.TagsEmptyStub -> null
    }
}
