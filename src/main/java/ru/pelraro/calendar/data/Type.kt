/*
 * Declares an enum carrying a string value per constant; no constants are listed.
 */
package ru.pelraro.calendar.data

enum class Type(val value: String)
