package ru.pelraro.util.push

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.push.model.DynamicStringTag

/**
 * Stores a notification tag as the string of its JSON form and reads it back.
 */
object TagsConverter {

    fun convertToString(tag: Tag): String = tag.convertToJSON().toString()

    /** The tag stored in [value], or null when the string is not a stored tag. */
    fun convertFromString(value: String): Tag? = try {
        DynamicStringTag.fromJson(JSONObject(value))
    } catch (e: JSONException) {
        null
    }
}
