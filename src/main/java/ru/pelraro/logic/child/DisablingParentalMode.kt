package ru.pelraro.logic.child

/**
 * How parental control of a child account is being switched off: not at all, because the child
 * has come of age, or by the parent.
 */
enum class DisablingParentalMode {
    NULL,
    BY_AGE,
    BY_PARENT
}
