package ru.pelraro.logic.child

/**
 * Parental control state of an account: no control, a parent's account, or a child's account.
 */
enum class ParentalMode {
    OFF,
    PARENT,
    CHILD
}
