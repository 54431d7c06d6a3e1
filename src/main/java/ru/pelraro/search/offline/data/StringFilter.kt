/*
 * Filter matching one field against a string value; contains, false by default, is passed on as
 * the condition's last flag.
 */
package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.CategoryCondition

internal class StringFilter(
    fieldName: String,
    private val value: String,
    private val contains: Boolean = false
) : QueryFilter(fieldName) {

    fun toCategoryCondition(): CategoryCondition {
        return CategoryCondition(fieldName, value, false, contains)
    }

}
