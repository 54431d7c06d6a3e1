/*
 * Numeric filter that becomes a condition on one field, bounded by the given start and end values.
 */
package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.NumericCondition

internal class DateFilter(
    fieldName: String,
    private val start: Long,
    private val end: Long
) : NumericFilter(fieldName) {
    override fun toCondition(): NumericCondition {
        return NumericCondition(fieldName, start, end)
    }
}
