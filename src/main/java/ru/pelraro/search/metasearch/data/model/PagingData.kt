package ru.pelraro.search.metasearch.data.model

/**
 * One page of a search request: [cursor] is how many results come before it, [size] how many it
 * asks for.
 */
data class PagingData(
    val cursor: Int,
    val size: Int,
)
