/*
 * Maps an optional provider-info JSON string to an integer type code based on which top-level keys
 * it has, falling back to 202 for null, blank or unparsable input.
 */
package ru.pelraro.data.cmd.imap

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ProviderInfoTypeResolver")
object ProviderInfoTypeResolver {
    private val log = Log.getLog(ProviderInfoTypeResolver::class.java)

    // Type codes: 201 for imap + smtp settings, 200 for a domain match, 202 otherwise
    @JvmStatic
    fun resolveType(providerInfoStr: String?): Int {
        log.d("Resolving type for $providerInfoStr")

        if (providerInfoStr == null || providerInfoStr.isBlank()) {
            return 202
        }

        val providerInfoJson: JSONObject
        try {
            providerInfoJson = JSONObject(providerInfoStr)
        } catch (e: JSONException) {
            log.e("Wrong JSON format was provided. JSON string: $providerInfoStr", e)
            return 202
        }
        val type: Int
        // The imap+smtp check runs first, so an object holding imap, smtp and domain-match gets
        // 201, while one with only imap gets 202.
        if (providerInfoJson.has("imap") && providerInfoJson.has("smtp")) {
            type = 201
        } else if (providerInfoJson.has("domain-match")) {
            type = 200
        } else {
            type = 202
        }
        return type
    }
}
