package ru.pelraro.search.offlinesearch

/**
 * One query of the offline search: the words to find in the entity's full-text fields (all of
 * them, each in any such field), at most [limit] documents, the documents kept by every numeric
 * and category condition, ordered by [orderByFields] (an SQL order of the entity's columns, such as
 * "date DESC"; empty for the index's order).
 */
class Request(
    val query: String,
    val limit: Int,
    val numericFilters: Array<NumericCondition>,
    val categoryFilters: Array<CategoryCondition>,
    val orderByFields: String
)
