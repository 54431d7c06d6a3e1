/*
 * Keeps banner content unless one of its whitelist rules equals a given participant; null
 * participants or an empty whitelist keep the item. For participants ["a"], rules ["a", "b"] drop
 * the item and rules ["c"] keep it.
 */
package ru.pelraro.logic.content.ad.impl.filter

import ru.pelraro.data.cmd.database.CollectionFilter
import ru.pelraro.data.entities.ad.BannersContent

class WhitelistAdFilter(private val participants: Collection<String>?) : CollectionFilter<Any?> {

    override fun filter(collection: Collection<Any?>): Collection<Any?> {
        val result = mutableListOf<Any?>()
        collection.forEach {
            it as BannersContent
            val whitelist = it.whitelist
            val condition = participants == null || whitelist.isNullOrEmpty() || whitelist.map { it.rule }.intersect(participants).isEmpty()
            if (condition) {
                result.add(it)
            }
        }
        return result
    }

}
