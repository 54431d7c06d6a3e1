/*
 * Keeps banner content that shares a mail category with the given ones or lists none itself; null
 * categories keep every item, and a null collection yields an empty list.
 */
package ru.pelraro.logic.content.ad.impl.filter

import ru.pelraro.data.cmd.database.CollectionFilter
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.logic.content.MailItemTransactionCategory

class MailCategoryAdFilter(private val categories: Collection<MailItemTransactionCategory>?) : CollectionFilter<Any?> {

    override fun filter(collection: Collection<Any?>?): Collection<Any?> {
        return collection?.filter {
            val mailCategories = (it as BannersContent).mailCategories
            categories == null || mailCategories.isNullOrEmpty() || mailCategories.intersect(categories).isNotEmpty()
        } ?: emptyList<Any>()
    }
}
