package ru.pelraro.util.push.calendar

/**
 * What a calendar push leads to when tapped: a letter, an attachment, a link, or nothing known.
 */
enum class Action {
    MESSAGE,
    ATTACH,
    URL,
    UNKNOWN
}
