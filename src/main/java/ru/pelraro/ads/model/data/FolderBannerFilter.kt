/*
 * Keeps two optional id lists, filter and exclude. It builds them from comma-separated text and
 * writes them back the same way.
 */
package ru.pelraro.ads.model.data

class FolderBannerFilter private constructor(private val filter: List<Long>?, private val exclude: List<Long>?) {
    companion object {
        /**
         * A null or empty string gives an empty list. If any part is not a plain long, the whole
         * list becomes empty. For example, "1,x" or "1, 2" (toLong rejects the space) gives an
         * empty list.
         */
        private fun parseIds(ids: String?) = if (ids == null || ids.isEmpty()) {
            emptyList()
        } else {
            try {
                ids.split(',').map { it.toLong() }
            } catch (e: NumberFormatException) {
                emptyList()
            }
        }

        /**
         * A null list gives null, and an empty list gives an empty string.
         */
        private fun joinIds(list: List<Long>?) =
            list?.joinToString(",")

        fun createFilter(filter: String?, exclude: String?) = FolderBannerFilter(parseIds(filter), parseIds(exclude))

        /**
         * Unlike createFilter, this keeps null lists, so the getters can return null.
         */
        fun createFilterFromIds(filter: List<Long>?, exclude: List<Long>?) = FolderBannerFilter(filter, exclude)
    }

    fun getFilterString() = joinIds(filter)

    /** Joins the excluded ids, like [getFilterString]. */
    fun getFilterStringAlt() = joinIds(exclude)
}
