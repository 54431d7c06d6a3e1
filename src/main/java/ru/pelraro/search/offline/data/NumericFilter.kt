package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.NumericCondition

/**
 * A filter on a numeric field, given to the search engine as a range condition.
 */
abstract class NumericFilter(fieldName: String) : QueryFilter(fieldName) {
    abstract fun toCondition(): NumericCondition
}
