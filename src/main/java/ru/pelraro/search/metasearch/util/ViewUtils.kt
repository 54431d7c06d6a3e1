package ru.pelraro.search.metasearch.util

import android.content.Context

/**
 * Shared view helpers of the search rows, over the application's context; the module hands one
 * instance to each mapper (no member is called yet).
 */
internal class ViewUtils(private val context: Context)
