package ru.pelraro.search.metasearch.data.api

import android.content.Context
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.RequestBody
import ru.pelraro.search.metasearch.R

/**
 * Builds the metasearch server's addresses on the host from resources. The token request trades the
 * mail token for the search service's own access token.
 */
class UrlsBuilder(private val context: Context) {

    private val host: String
        get() = context.getString(R.string.search_metasearch_host)

    fun tokenUrl(): String {
        return HttpUrl.Builder()
            .scheme("https")
            .host(host)
            .addPathSegments(TOKEN_PATH)
            .build()
            .toString()
    }

    fun tokenBody(token: String): RequestBody {
        return FormBody.Builder()
            .add(TOKEN_PARAM, token)
            .build()
    }

    companion object {
        private const val TOKEN_PATH = "api/v1/token"
        private const val TOKEN_PARAM = "token"
    }
}
