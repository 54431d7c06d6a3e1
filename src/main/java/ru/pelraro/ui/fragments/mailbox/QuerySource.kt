package ru.pelraro.ui.fragments.mailbox

/**
 * Where a search query came from, with the name analytics gives it; USER is a query the user
 * typed.
 */
enum class QuerySource(val alias: String) {
    USER("user")
}
