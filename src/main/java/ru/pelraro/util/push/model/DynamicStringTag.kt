/*
 * Describes a notification tag whose title is looked up by key in the configuration's dynamic
 * strings. It stores that key and a pusher id in a JSON object: convertToJSON writes both fields
 * under the same keys that fromJson reads back.
 */
package ru.pelraro.util.push.model

import android.content.Context
import org.json.JSONObject
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.portal.app.adapter.notifications.tags.Tag

internal data class DynamicStringTag(
    private val titleDynamicStringKey: String,
    override val idForPusher: Int
) : Tag {

    override fun convertToJSON(): JSONObject = JSONObject()
        .put(JSON_KEY_DYNAMIC_STRING_TITLE, titleDynamicStringKey)
        .put(JSON_KEY_PUSHER_ID, idForPusher)

    override fun getTitle(context: Context): String {
        // The stored key goes through ResourceMemcacheImpl.stringKey before the lookup, which uses
        // the device's current resource configuration. If no string is found, the title is empty
        // rather than null.
        return ConfigurationRepository.from(context).getConfiguration().dynamicStrings.getString(ResourceMemcacheImpl.stringKey(titleDynamicStringKey), context.resources.configuration).orEmpty()
    }

    companion object {

        private const val JSON_KEY_DYNAMIC_STRING_TITLE = "dynamic_string_key_title"
        private const val JSON_KEY_PUSHER_ID = "pusher_id"

        /**
         * Throws JSONException when either field is missing, because getString and getInt do not
         * fall back to defaults.
         */
        fun fromJson(json: JSONObject): Tag {
            val titleDynamicStringKey = json.getString(JSON_KEY_DYNAMIC_STRING_TITLE)
            val pusherId = json.getInt(JSON_KEY_PUSHER_ID)
            return DynamicStringTag(titleDynamicStringKey, pusherId)
        }
    }
}
