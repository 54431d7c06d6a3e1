package ru.pelraro.search.metasearch.util

/**
 * Shared helpers of the search's data mapping; the module hands one instance to each mapper (no
 * member is called yet).
 */
internal class Utils
