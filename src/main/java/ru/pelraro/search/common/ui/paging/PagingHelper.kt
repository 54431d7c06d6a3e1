package ru.pelraro.search.common.ui.paging

/**
 * When a list may ask for its next page: once the last visible row is within [pagingThreshold]
 * rows of the end, and not sooner than [errorDelayMillis] after a failed load or
 * [loadDelayMillis] after a successful one. The callers read the times and delays and decide.
 */
class PagingHelper(
    val pagingThreshold: Int,
    timeBetweenRequestsMillis: Long,
    timeBetweenPagesMillis: Long
) {

    /** The pause after a failed load. */
    val errorDelayMillis: Long = timeBetweenRequestsMillis

    /** The pause after a loaded page. */
    val loadDelayMillis: Long = timeBetweenPagesMillis

    @Volatile
    var lastErrorTime: Long = 0L
        private set

    @Volatile
    var lastLoadTime: Long = 0L
        private set

    fun onLoadError() {
        lastErrorTime = System.currentTimeMillis()
    }

    fun onLoadSuccess() {
        lastLoadTime = System.currentTimeMillis()
    }
}
