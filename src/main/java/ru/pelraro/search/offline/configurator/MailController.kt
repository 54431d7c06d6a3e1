package ru.pelraro.search.offline.configurator

import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * The mail side of the offline search: pushes local changes to the server and stores the letters
 * an online search found. Both throw when the work failed.
 */
interface MailController {
    suspend fun syncLocalChanges()

    suspend fun saveMailMessages(messageDtos: List<SearchResult.MailLetter>)
}
