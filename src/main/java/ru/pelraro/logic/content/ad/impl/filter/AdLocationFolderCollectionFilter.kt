/*
 * Keeps banner content whose location rules allow a given folder; a null folder id returns the
 * input unchanged, and a null collection gives an empty list.
 */
package ru.pelraro.logic.content.ad.impl.filter

import ru.pelraro.data.cmd.database.CollectionFilter
import ru.pelraro.data.entities.ad.BannersContent

class AdLocationFolderCollectionFilter(private val locationFolderId: Long?) : CollectionFilter<BannersContent> {

    override fun filter(collection: Collection<BannersContent>?): Collection<BannersContent> {
        if (locationFolderId == null) {
            return collection ?: emptyList()
        }
        return collection?.filter {
            val filter = (it as BannersContent).location.filter
            val exclude = (it as BannersContent).location.exclude
            // Example for folder 5: filter [1, 5] keeps the item, filter [1, 2] drops it, an empty
            // filter with exclude [5] drops it, and both empty keeps it.
            !(!filter.isNullOrEmpty() && !filter.contains(locationFolderId)) && !(!exclude.isNullOrEmpty() && exclude.contains(locationFolderId))
        } ?: emptyList()

    }
}
