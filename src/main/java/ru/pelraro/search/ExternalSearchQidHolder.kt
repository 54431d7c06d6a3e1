package ru.pelraro.search

/**
 * The query id of a search that was started outside the mail list, kept for the analytics of the
 * quick actions that follow it. Null while there is none.
 */
object ExternalSearchQidHolder {

    @Volatile
    private var qid: String? = null

    fun retrieve(): String? = qid
}
