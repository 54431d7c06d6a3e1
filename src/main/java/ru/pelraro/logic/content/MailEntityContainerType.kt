package ru.pelraro.logic.content

/**
 * What holds a mail list entry: a folder, or the results of a search.
 */
enum class MailEntityContainerType {
    FOLDER,
    SEARCH
}
