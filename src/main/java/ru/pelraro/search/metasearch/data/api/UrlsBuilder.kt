/*
 * The server getter builds a new HttpUrl on every read, so each address follows the current host
 * override. The token and history-delete calls pair an address with a form body, while searchUrl
 * puts everything in the query string.
 */
package ru.pelraro.search.metasearch.data.api

import android.content.Context
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.RequestBody
import ru.pelraro.network.PreferenceHostProvider
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.R

/**
 * Builds the metasearch server's addresses on the host from resources. The token request trades the
 * mail token for the search service's own access token.
 */
class UrlsBuilder(private val context: Context) {

    /** The server's scheme and host; the host override preferences (key "metasearch") may point elsewhere. */
    private val server: HttpUrl
        get() = PreferenceHostProvider(context, "metasearch", R.string.search_metasearch_scheme, R.string.search_metasearch_host)
            .urlBuilder.build().toString().toHttpUrl()

    fun tokenUrl(): String {
        return server.newBuilder()
            .addPathSegments(TOKEN_PATH)
            .build()
            .toString()
    }

    /**
     * Pairs with tokenUrl(): a form body with the single field token, holding the mail token.
     */
    fun tokenBody(token: String): RequestBody {
        return FormBody.Builder()
            .add(TOKEN_PARAM, token)
            .build()
    }

    /**
     * One kind of search: the query, the page (offset, limit), whether the server may correct the
     * query, and for mail the filters (dates in ms).
     */
    fun searchUrl(
        type: SearchResultType,
        query: String,
        pagingData: PagingData?,
        filters: MailFiltersData?,
        isSpellcheckEnabled: Boolean
    ): String {
        // The last path segment is the type's enum name in lower case, e.g. MAIL gives
        // .../api/v1/search/mail. addQueryParameter percent-encodes the query text, and spellcheck
        // is always sent, as 1 or 0.
        val builder = server.newBuilder()
            .addPathSegments(SEARCH_PATH)
            .addPathSegment(type.name.lowercase())
            .addQueryParameter("q", query)
            .addQueryParameter("spellcheck", if (isSpellcheckEnabled) "1" else "0")
        // Without paging data no offset or limit is sent; cursor becomes offset and size becomes
        // limit, e.g. cursor 20 and size 10 give offset=20&limit=10.
        pagingData?.let {
            builder.addQueryParameter("offset", it.cursor.toString())
            builder.addQueryParameter("limit", it.size.toString())
        }
        // Each flag is sent only when true, as 1, and left out when false, unlike spellcheck. A
        // null date, folder or transactionId adds no parameter.
        filters?.let {
            builder.addQueryParameter("search_type", it.searchType.name.lowercase())
            if (it.isWithAttachments) builder.addQueryParameter("attachments", "1")
            if (it.isFlagged) builder.addQueryParameter("flagged", "1")
            if (it.isUnread) builder.addQueryParameter("unread", "1")
            it.beginDate?.let { date -> builder.addQueryParameter("date_from", date.toString()) }
            it.endDate?.let { date -> builder.addQueryParameter("date_to", date.toString()) }
            it.folderId?.let { folder -> builder.addQueryParameter("folder", folder.toString()) }
            // transactionId goes out under the parameter name category.
            it.transactionId?.let { category -> builder.addQueryParameter("category", category) }
        }
        return builder.build().toString()
    }

    fun historyDeleteUrl(): String {
        return server.newBuilder()
            .addPathSegments(HISTORY_DELETE_PATH)
            .build()
            .toString()
    }

    /**
     * Like the token call, the query is sent as form field q in the body rather than in the
     * address.
     */
    fun historyDeleteBody(query: String): RequestBody {
        return FormBody.Builder()
            .add(QUERY_PARAM, query)
            .build()
    }

    companion object {
        private const val TOKEN_PATH = "api/v1/token"
        private const val TOKEN_PARAM = "token"
        private const val SEARCH_PATH = "api/v1/search"
        private const val HISTORY_DELETE_PATH = "api/v1/history/delete"
        private const val QUERY_PARAM = "q"
    }
}
