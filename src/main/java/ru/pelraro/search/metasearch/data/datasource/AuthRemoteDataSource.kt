/*
 * Exchanges a token by POSTing to the token URL. It then reads access_token, and expires_in in
 * seconds, from the JSON reply into TokenData.
 */
package ru.pelraro.search.metasearch.data.datasource

import org.json.JSONObject
import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.model.TokenData
import java.util.concurrent.TimeUnit

internal class AuthRemoteDataSource(
        private val urlsBuilder: UrlsBuilder,
        private val api: SearchApi
) {

    private fun parseToken(result: String): TokenData {
        val json = JSONObject(result)

        // getString and getLong throw JSONException when a field is missing, and fetchToken does
        // not catch it.
        val token = json.getString("access_token")
        // Converts seconds to milliseconds, so 3600 becomes 3600000, the unit the local store adds
        // to its update time.
        val expirationTime = TimeUnit.SECONDS.toMillis(json.getLong("expires_in"))

        return TokenData(token, expirationTime)
    }

    fun fetchToken(token: String): TokenData {
        return parseToken(api.post(urlsBuilder.tokenUrl(), urlsBuilder.tokenBody(token)))
    }

}
