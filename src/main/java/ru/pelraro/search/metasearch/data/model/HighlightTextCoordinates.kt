package ru.pelraro.search.metasearch.data.model

/** A range of a shown text to highlight: [start] included, [end] excluded. */
data class HighlightTextCoordinates(val start: Int, val end: Int)
