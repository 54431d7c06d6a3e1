package ru.pelraro.search.offlinesearch

/**
 * Keeps the documents whose numeric field lies between start and end, both included.
 */
data class NumericCondition(
    val fieldName: String,
    val start: Long,
    val end: Long
)
