package ru.pelraro.portal.plate

/** How far a plate's content got: only a loaded plate shows cards to track. */
enum class Type {
    LOADING,
    SUCCESS,
    ERROR
}
