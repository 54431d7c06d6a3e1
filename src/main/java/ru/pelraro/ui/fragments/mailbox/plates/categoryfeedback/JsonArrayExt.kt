package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import org.json.JSONArray

/**
 * The array's elements in order, each taken as T (a string array gives its strings); an element of
 * another type fails the cast.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> JSONArray.jsonArrayToList(): List<T> = (0 until length()).map { get(it) as T }
