/*
 * Reads the string array "tags" from a flags JSON object and wraps each entry as a label tied to a
 * mail message or a thread representation. When coloredTagsOn is false or the key is absent, the
 * result is an empty list.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.ColoredLabels
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.data.entities.ThreadLabel

internal class ColoredTagsParser(private val coloredTagsOn: Boolean) {

    companion object

    /**
     * Tags keep their array order. A "tags" value that isn't an array makes getJSONArray throw.
     */
    @Throws(JSONException::class)
    private fun <T : ColoredLabels> parseTags(json: JSONObject, action: (String) -> T): List<T> {
        val result = mutableListOf<T>()
        if (coloredTagsOn && json.has("tags")) {
            val array = json.getJSONArray("tags")
            for (i in 0 until array.length()) {
                val tag = array.getString(i)
                result.add(action(tag))
            }
        }
        return result
    }

    /**
     * The two overloads differ only in the label type, chosen by the second argument.
     */
    @Throws(JSONException::class)
    fun parse(flags: JSONObject, mail: MailMessage) = parseTags(flags) { tag ->
        MessageLabel(tag, mail)
    }

    @Throws(JSONException::class)
    fun parse(flags: JSONObject, representation: MailThreadRepresentation) = parseTags(flags) { tag ->
        ThreadLabel(tag, representation)
    }

}
