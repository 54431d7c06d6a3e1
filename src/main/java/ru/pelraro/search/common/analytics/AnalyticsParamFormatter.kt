/*
 * Formats a pair as "key = value", fitting as a joinToString transform.
 */
package ru.pelraro.search.common.analytics

internal object AnalyticsParamFormatter : (Pair<String, String>) -> CharSequence {
    override fun invoke(it: Pair<String, String>): CharSequence {
        return "${it.first} = ${it.second}"
    }
}
