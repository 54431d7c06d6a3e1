/*
 * Holds an application type with the set of tags enabled for it, and converts it to and from a
 * JSON string. The type is stored as a string under "type" and the tags as an array of strings
 * under "tags". Parsing is strict about the type but lenient about tags.
 */
package ru.pelraro.util.push.apps

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.push.PusherApplicationType
import ru.pelraro.util.push.TagsConverter

data class PusherApplication(
    val type: PusherApplicationType,
    val enabledTags: Set<Tag>
) {
    /**
     * `JSONObject.put` may throw `JSONException`, and the annotation exposes that to Java callers.
     */
    @Throws(JSONException::class)
    fun toJson(): String = JSONObject()
        .put(JSON_KEY_TYPE, type.convertToString())
        .put(JSON_KEY_TAGS, JSONArray().also { array ->
            enabledTags.forEach { tag ->
                array.put(TagsConverter.convertToString(tag))
            }
        })
        .toString()

    companion object {
        private const val JSON_KEY_TYPE = "type"
        private const val JSON_KEY_TAGS = "tags"

        @Throws(JSONException::class)
        fun fromJson(json: String): PusherApplication = with(JSONObject(json)) {
            // `getString` and `getJSONArray` throw `JSONException` when the key is missing.
            val type = getString(JSON_KEY_TYPE)
                .let {
                    // An unknown type string fails the whole parse rather than yielding a partial
                    // object.
                    PusherApplicationType.convertFromString(it)
                        ?: throw JSONException("Can't parse application type")
                }

            val tags = getJSONArray(JSON_KEY_TAGS)
                .let { array ->
                    mutableSetOf<Tag>().apply {
                        repeat(array.length()) { i ->
                            val tag = TagsConverter.convertFromString(array.getString(i))

                            // Unrecognised tag strings are skipped. For example, `["a","x"]` with
                            // "x" unknown yields a one-element set.
                            if (tag != null) {
                                add(tag)
                            }
                        }
                    }
                }

            PusherApplication(type, tags)
        }
    }
}
