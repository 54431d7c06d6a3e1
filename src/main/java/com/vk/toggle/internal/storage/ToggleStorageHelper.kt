/*
 * Converts toggles to and from the JSON strings held in a FeatureStorage. restore parses the
 * stored string into a Toggle and falls back to a disabled toggle with no value, and save
 * serializes a toggle and writes it under its key.
 */
package com.vk.toggle.internal.storage

import android.text.TextUtils
import com.vk.log.L
import com.vk.toggle.FeatureManager
import com.vk.toggle.FeatureStorage
import com.vk.toggle.internal.ToggleToJson
import org.json.JSONException

internal class ToggleStorageHelper(
    private val storage: FeatureStorage
) : StorageHelper {

    override fun restore(key: String, userValue: Boolean): FeatureManager.Toggle {
        var toggle: FeatureManager.Toggle? = null
        val enable: Boolean
        var value: String? = null
        val data = storage.read(key, userValue)
        // Empty or missing data gives a toggle built from the key alone.
        if (TextUtils.isEmpty(data)) {
            return FeatureManager.Toggle(key)
        }
        // Data that is not valid JSON is removed from storage, and the result then has enable
        // false and a null value.
        if (ToggleToJson.isValidJson(data)) {
            toggle = ToggleToJson.fromJsonString(key, data)
        } else {
            storage.remove(key)
        }

        enable = toggle?.enable == true

        if (toggle != null) value = toggle.value

        val restored = FeatureManager.Toggle(key, enable, value)
        L.d("toggle restore: ~ $restored")
        return restored
    }

    @Throws(JSONException::class)
    override fun save(toggle: FeatureManager.Toggle, userValue: Boolean): Boolean {
        // JSON errors from toJsonObject propagate to the caller, and the return value reports
        // whether FeatureManager counts the key as used.
        val jsonData = ToggleToJson.toJsonObject(toggle).toString()
        storage.write(toggle.key, jsonData, userValue)
        L.d("toggle save: ~ $toggle")
        return FeatureManager.isToggleUsed(toggle.key)
    }
}
