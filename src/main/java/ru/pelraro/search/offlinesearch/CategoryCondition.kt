package ru.pelraro.search.offlinesearch

/**
 * Keeps the documents whose string field equals value, or contains it when contains is set;
 * exclude turns the condition into its opposite.
 */
data class CategoryCondition(
    val fieldName: String,
    val value: String,
    val exclude: Boolean,
    val contains: Boolean
)
