package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.NumericCondition

/**
 * Matches rows whose numeric field equals [value] (a range of one value).
 */
class LongFilter(
    fieldName: String,
    private val value: Long
) : NumericFilter(fieldName) {
    override fun toCondition(): NumericCondition {
        return NumericCondition(fieldName, value, value)
    }
}
