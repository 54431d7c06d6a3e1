package ru.pelraro.ui.fragments.mailbox

/**
 * Where a search query came from; USER is a query the user typed.
 */
enum class QuerySource {
    USER
}
