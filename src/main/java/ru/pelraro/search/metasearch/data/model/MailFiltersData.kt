package ru.pelraro.search.metasearch.data.model

/**
 * The mail search's filters as the filters panel sets them: where the query is looked for
 * ([searchType]), the flags the letters must have, the date range in ms ([endDate] already covers
 * the whole last day), the folder and the transaction category picked.
 */
data class MailFiltersData(
    val query: String,
    val searchType: SearchType,
    val isWithAttachments: Boolean,
    val isFlagged: Boolean,
    val isUnread: Boolean,
    val beginDate: Long?,
    val endDate: Long?,
    val folderId: Long?,
    val transactionId: String?,
) {

    /**
     * Which part of a letter the query must match: anywhere, the sender, the recipients or the
     * subject.
     */
    enum class SearchType {
        ALL,
        FROM,
        TO,
        SUBJECT
    }
}
