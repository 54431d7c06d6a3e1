/*
 * Turns the search server's JSON body into a SearchResultData, keeping each section only while
 * CapabilitiesManager reports the capability it needs. parse fills one list in a fixed order:
 * history entries first, then letters, then contacts, whatever the order of keys in the body. It
 * reads the query correction apart from that list. Two private helpers map type strings onto
 * enums, the history kind leniently and the correction kind strictly.
 */
package ru.pelraro.search.metasearch.data.parser

import org.json.JSONObject
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType

/**
 * Reads the search server's answer: the queries searched before ("history"), the contacts found ("contacts": id, name, email), the letters found
 * ("mail": id, folder, is_spam, subject, snippet, from, date in seconds, unread, flagged), the query correction ("spellchecker") and whether a next page follows
 * ("has_next"). What the screen's capabilities do not show is left out.
 */
internal class SearchResultParser(
    urlsBuilder: UrlsBuilder,
    private val capabilitiesManager: CapabilitiesManager
) {

    /**
     * A body that is not a JSON object makes the JSONObject constructor throw JSONException.
     * requestId, query and type are copied into the answer unchanged, and isOnline is always true
     * here.
     */
    fun parse(body: String, type: SearchResultType, requestId: String, query: String): SearchResultData {
        val json = JSONObject(body)
        val results = ArrayList<SearchResult>()
        if (capabilitiesManager.hasCapability(Capability.MAIL_HISTORY) ||
            capabilitiesManager.hasCapability(Capability.WEB_HISTORY)
        ) {
            // optJSONArray gives null when the key is missing or is not an array, so the section
            // is skipped; the same holds for mail and contacts below.
            json.optJSONArray("history")?.let { history ->
                for (i in 0 until history.length()) {
                    val item = history.getJSONObject(i)
                    // A missing query throws, while a missing type reads as an empty string, which
                    // historyType maps to SIMPLE.
                    results.add(SearchResult.History(item.getString("query"), historyType(item.optString("type"))))
                }
            }
        }
        if (capabilitiesManager.isMailEnabled()) {
            json.optJSONArray("mail")?.let { mail ->
                for (i in 0 until mail.length()) {
                    val letter = mail.getJSONObject(i)
                    // Only the id is required; missing fields fall back to 0, false or an empty
                    // string. The date comes in seconds and is stored in ms, e.g. 90 becomes
                    // 90000.
                    results.add(
                        SearchResult.MailLetter(
                            id = letter.getString("id"),
                            folderId = letter.optLong("folder"),
                            isInSpam = letter.optBoolean("is_spam"),
                            subject = letter.optString("subject"),
                            snippet = letter.optString("snippet"),
                            from = letter.optString("from"),
                            date = letter.optLong("date") * 1000,
                            isUnread = letter.optBoolean("unread"),
                            isFlagged = letter.optBoolean("flagged")
                        )
                    )
                }
            }
        }
        if (capabilitiesManager.hasCapability(Capability.CONTACTS)) {
            json.optJSONArray("contacts")?.let { contacts ->
                for (i in 0 until contacts.length()) {
                    val contact = contacts.getJSONObject(i)
                    // An id that is missing or empty becomes null, while a missing email throws.
                    results.add(SearchResult.Contact(contact.optString("id").ifEmpty { null }, contact.optString("name"), contact.getString("email")))
                }
            }
        }
        // The correction is dropped when the capability is off; once kept, its type, original and
        // corrected strings are all required.
        val spellchecker = json.optJSONObject("spellchecker")
            ?.takeIf { capabilitiesManager.hasCapability(Capability.SPELLCHECKER) }
            ?.let {
                SearchResult.Spellchecker(
                    type = spellcheckerType(it.getString("type")),
                    originalQuery = it.getString("original"),
                    correctedQuery = it.getString("corrected"),
                    isAutoReplaced = it.optBoolean("auto_replaced")
                )
            }
        // hasNextPage is false when has_next is absent.
        return SearchResultData(
            requestId = requestId,
            query = query,
            type = type,
            results = results,
            spellchecker = spellchecker,
            hasNextPage = json.optBoolean("has_next"),
            isOnline = true
        )
    }

    /** An unknown kind of history entry is a plain query. */
    private fun historyType(value: String): SearchResult.History.Type =
        SearchResult.History.Type.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
            ?: SearchResult.History.Type.SIMPLE

    /**
     * Unlike historyType, an unknown value makes valueOf throw IllegalArgumentException; matching
     * ignores case, so "mix" gives MIX.
     */
    private fun spellcheckerType(value: String): SearchResult.Spellchecker.Type =
        SearchResult.Spellchecker.Type.valueOf(value.uppercase())
}
