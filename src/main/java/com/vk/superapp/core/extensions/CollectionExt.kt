package com.vk.superapp.core.extensions

/**
 * The items' strings joined with the separator between them.
 */
fun <T> Iterable<T>.join(separator: String): String = joinToString(separator)
