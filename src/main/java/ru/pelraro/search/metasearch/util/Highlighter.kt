package ru.pelraro.search.metasearch.util

import ru.pelraro.search.metasearch.data.model.HighlightTextCoordinates

/**
 * Finds where the words of a query stand in a text, ignoring case, for the result rows to
 * highlight them.
 */
internal class Highlighter {

    /** Every occurrence of each word of [highlightedText] in [text], overlapping ranges joined, in order. */
    fun findHighlightCoordinates(text: String, highlightedText: String): List<HighlightTextCoordinates> {
        val ranges = highlightedText.split(WHITESPACE)
            .filter { it.isNotEmpty() }
            .flatMap { word ->
                generateSequence(text.indexOf(word, ignoreCase = true).takeIf { it >= 0 }) { previous ->
                    text.indexOf(word, previous + 1, ignoreCase = true).takeIf { it >= 0 }
                }.map { start -> start to start + word.length }.toList()
            }
            .sortedBy { it.first }
        val joined = ArrayList<HighlightTextCoordinates>()
        for ((start, end) in ranges) {
            val last = joined.lastOrNull()
            if (last != null && start <= last.end) {
                joined[joined.lastIndex] = HighlightTextCoordinates(last.start, maxOf(last.end, end))
            } else {
                joined.add(HighlightTextCoordinates(start, end))
            }
        }
        return joined
    }

    private companion object {
        val WHITESPACE = Regex("\\s+")
    }
}
