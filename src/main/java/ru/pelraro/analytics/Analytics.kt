package ru.pelraro.analytics

/**
 * The analytics vocabulary: the kind of an [Event], which ends its logged name.
 */
interface Analytics {
    enum class Type { ACTION, VIEW, EVENT, ERROR, RESULT, STATE }
}
