/*
 * Helpers for letter JSON. Payment meta entries are kept only when their "@type" matches a json
 * value of MailPaymentsMeta.Type. The first meta entry that MailGoToActionMetaParser accepts can
 * be found. Address lists are formatted as quoted, escaped names followed by emails in angle
 * brackets, joined by commas.
 */
package ru.pelraro.data.cmd.server.parser

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.utils.JsonUtils
import ru.pelraro.utils.StringEscapeUtils

internal object Commons {

    private fun escapeQuotes(str: String): String {
        var destination = str
        // An empty string is returned unchanged.
        if (!TextUtils.isEmpty(str)) {
            destination = StringEscapeUtils.replaceQuotes(str)
        }
        return destination
    }

    @JvmStatic
    fun filterPaymentsMeta(meta: List<String>?): String {
        // Null meta gives "[]". Each string must be JSON object text, or the JSONObject
        // constructor throws JSONException.
        val metaJson = JSONArray(meta?.map { JSONObject(it) } ?: emptyList<JSONObject>())
        val validTypes = MailPaymentsMeta.Type.values().map { it.toJsonValue() }
        return filterPaymentsMetaArray(metaJson, validTypes).toString()
    }

    /** The payment entries of a letter's "meta" list in an answer, those of a known kind; "[]" without one. */
    @JvmStatic
    fun paymentsMetaOf(letter: JSONObject): String {
        val meta = letter.optJSONArray("meta") ?: return "[]"
        // Each entry is turned back into text, because filterPaymentsMeta parses strings again.
        return filterPaymentsMeta((0 until meta.length()).map { meta.get(it).toString() })
    }

    internal fun filterPaymentsMetaArray(metaArray: JSONArray, allowedTypes: List<String>): JSONArray {
        val filteredMeta = JSONArray()
        for (index in 0 until metaArray.length()) {
            // Each entry is read with a null default and its "@type" with a "" default. It is
            // kept, in its original order, only if that type string is in allowedTypes.
            val metaItem = JsonUtils.getOrDefault<JSONObject?>(metaArray, index, null)
            val t = JsonUtils.getString(metaItem, "@type", "")
            if (allowedTypes.contains(t)) {
                filteredMeta.put(metaItem)
            }
        }
        return filteredMeta
    }

    internal fun findGoToAction(metaArray: JSONArray): JSONObject? {
        // The sequence is lazy, so parsing stops at the first accepted entry. The result is null
        // when none is accepted.
        return (0 until metaArray.length()).asSequence()
                .map { JsonUtils.getOrDefault<JSONObject?>(metaArray, it, null) }
                .firstOrNull { MailGoToActionMetaParser.parse(it) != null }
    }

    private fun escapeAddressName(str: String): String {
        // Special characters are replaced before quotes are escaped.
        return escapeQuotes(StringEscapeUtils.replaceSpecialCharacters(str))
    }

    fun formatAddresses(addresses: List<Pair<String, String>>): String {
        val sb = StringBuilder()
        // Example: pairs (n1, e1) and (n2, e2) give "n1" <e1>,"n2" <e2>, with no space after the
        // comma. Emails are appended unescaped.
        for (i in addresses.indices) {
            val address = addresses[i]
            val name = address.first
            val email = address.second
            sb.append('"').append(escapeAddressName(name)).append("\" <").append(email).append(">")
            if (i < addresses.size - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }


    @JvmStatic
    @Throws(JSONException::class)
    fun formatJsonAddresses(addresses: JSONArray): String {
        val sb = StringBuilder()
        // An empty array gives an empty range and "". Each item must be a JSONObject, or the cast
        // throws, and it must have "email". A missing "name" becomes "" through optString.
        for (i in 0..addresses.length() - 1) {
            val address = addresses.get(i) as JSONObject
            sb.append('"').append(escapeAddressName(address.optString("name"))).append("\" <").append(address.getString("email")).append(">")
            if (i < addresses.length() - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }
}
