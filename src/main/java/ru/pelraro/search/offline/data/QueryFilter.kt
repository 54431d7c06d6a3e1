package ru.pelraro.search.offline.data

/**
 * One condition of an offline search query on the named field of the indexed entity.
 */
abstract class QueryFilter(val fieldName: String)
