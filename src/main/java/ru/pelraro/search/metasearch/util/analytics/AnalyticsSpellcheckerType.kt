/*
 * Turns a spellchecker result type into the "type" query parameter sent with analytics.
 */
package ru.pelraro.search.metasearch.util.analytics

import ru.pelraro.search.metasearch.data.model.SearchResult

internal enum class AnalyticsSpellcheckerType(private val param: String) {
    SUGGESTED("suggested"),
    ADDED("added"),
    CORRECTED("corrected");

    companion object {
        /**
         * The names differ across the mapping: AUTO gives ("type", "corrected"), and MIX gives
         * ("type", "added").
         */
        fun toQueryParam(type: SearchResult.Spellchecker.Type): Pair<String, String> =
            "type" to when (type) {
                SearchResult.Spellchecker.Type.AUTO -> CORRECTED
                SearchResult.Spellchecker.Type.SUGGEST -> SUGGESTED
                SearchResult.Spellchecker.Type.MIX -> ADDED
            }.param
    }
}
