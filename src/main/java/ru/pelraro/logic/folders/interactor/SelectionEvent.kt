package ru.pelraro.logic.folders.interactor

/**
 * A change of the whole list's selection.
 */
enum class SelectionEvent {
    SELECT_ALL,
    UNSELECT_ALL
}
