package ru.pelraro.data.cmd.server.parser

import org.json.JSONObject
import ru.pelraro.logic.content.MailGoToActionMeta
import ru.pelraro.utils.JsonUtils

/**
 * Reads a letter's go-to-action meta: an object whose "button" holds the caption "text" and the
 * "url" to open. Any other meta entry (no such button, or one without a caption or URL) gives null.
 */
object MailGoToActionMetaParser {

    @JvmStatic
    fun parse(meta: JSONObject?): MailGoToActionMeta? {
        val button = meta?.optJSONObject("button") ?: return null
        val text = JsonUtils.getString(button, "text", "")
        val url = JsonUtils.getString(button, "url", "")
        if (text.isEmpty() || url.isEmpty()) {
            return null
        }
        return MailGoToActionMeta(MailGoToActionMeta.Button(text, url))
    }
}
