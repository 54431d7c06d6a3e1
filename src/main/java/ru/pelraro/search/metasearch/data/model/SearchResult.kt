package ru.pelraro.search.metasearch.data.model

/**
 * One item of a search response, as the search back end and the local caches give it; the screen
 * maps each one to a SearchResultUi row.
 */
sealed class SearchResult {

    /**
     * A correction of the query: [correctedQuery] is what the search thinks was meant,
     * [originalQuery] what was typed. When [isAutoReplaced], the results are already those of the
     * corrected query.
     */
    data class Spellchecker(
        val type: Type,
        val originalQuery: String,
        val correctedQuery: String,
        val isAutoReplaced: Boolean
    ) : SearchResult() {

        enum class Type {
            /** The query was replaced by the corrected one; the original can still be searched. */
            AUTO,

            /** The corrected query is only suggested. */
            SUGGEST,

            /** Results of both queries are mixed; either one can be searched alone. */
            MIX
        }
    }

    /** A person of the account's address book found by name or address. */
    data class Contact(
        val id: String?,
        val name: String,
        val email: String
    ) : SearchResult()

    /** A query searched before, and how it was searched. */
    data class History(
        val query: String,
        val type: Type
    ) : SearchResult() {

        enum class Type {
            SIMPLE,
            FROM,
            TO,
            MAIL_QUERY,
            MAIL_FILTER,
            ALL_QUERY
        }
    }

    /**
     * A letter found in the mailbox, by its message id, with what its row shows: the folder (and
     * whether it is the spam folder), subject, snippet, sender, date (ms) and flags.
     */
    data class MailLetter(
        val id: String,
        val folderId: Long = 0,
        val isInSpam: Boolean = false,
        val subject: String = "",
        val snippet: String = "",
        val from: String = "",
        val date: Long = 0,
        val isUnread: Boolean = false,
        val isFlagged: Boolean = false
    ) : SearchResult()
}
