package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.NumericCondition

/**
 * Matches rows whose flag field is [value]; the database keeps flags as 1 and 0.
 */
class BooleanFilter(
    fieldName: String,
    private val value: Boolean
) : NumericFilter(fieldName) {
    override fun toCondition(): NumericCondition {
        val number = if (value) 1L else 0L
        return NumericCondition(fieldName, number, number)
    }
}
