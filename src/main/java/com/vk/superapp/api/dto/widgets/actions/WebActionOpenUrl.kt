/*
 * Represents an action that opens a URL with a target mode, an optional fallback action, an
 * accessibility label and an optional numeric action id. parse reads these from JSON and returns
 * null when the url is empty. The Parcel constructor and writeToParcel must keep the same
 * six-field order. equals and hashCode leave out the action id fields.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.core.extensions.readBooleanCompat
import com.vk.superapp.core.extensions.writeBooleanCompat
import org.json.JSONException
import org.json.JSONObject

open class WebActionOpenUrl(
    val url: String,
    val target: Target = Target.default_,
    override val fallbackAction: WebAction?,
    override val accessibilityLabel: String?,
    override val hasActionId: Boolean = false,
    override val actionId: Long = -1L
) : WebAction(), HasActionId {

    /**
     * Reads in writeToParcel's order. The target is stored by enum name, so valueOf throws
     * IllegalArgumentException on a name that matches no constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        Target.valueOf(parcel.readString()!!),
        parcel.readParcelable<WebAction>(WebAction::class.java.classLoader),
        parcel.readString(),
        parcel.readBooleanCompat(),
        parcel.readLong()
    )

    enum class Target { external, internal, internal_hidden, authorize, default_ }

    /**
     * Two actions that differ only in hasActionId or actionId compare equal, because those fields
     * are not compared.
     */
    override fun equals(other: Any?): Boolean =
        if (other is WebActionOpenUrl) url == other.url && target == other.target &&
                fallbackAction == other.fallbackAction && accessibilityLabel == other.accessibilityLabel
        else false

    override fun hashCode(): Int {
        var result = url.hashCode() * 31 + target.hashCode()
        // A null label or fallback adds no term. Equal objects still hash alike because equals
        // requires both fields to match, nulls included.
        accessibilityLabel?.let { result = result * 31 + it.hashCode() }
        fallbackAction?.let { result = result * 31 + it.hashCode() }
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(target.name)
        parcel.writeParcelable(fallbackAction, flags)
        parcel.writeString(accessibilityLabel)
        parcel.writeBooleanCompat(hasActionId)
        parcel.writeLong(actionId)
    }

    companion object CREATOR : Parcelable.Creator<WebActionOpenUrl> {
        override fun createFromParcel(parcel: Parcel): WebActionOpenUrl =
            WebActionOpenUrl(parcel)

        override fun newArray(size: Int): Array<WebActionOpenUrl?> = arrayOfNulls(size)

        fun parse(json: JSONObject): WebActionOpenUrl? {
            // Matches the raw string against the enum names. For example "internal" gives
            // internal, while a missing key, which optString returns as "", or an unknown word
            // such as "foo" gives default_.
            val target = Target.values().find { json.optString("target") == it.name }
                ?: Target.default_
            val url = json.optString("url")
            var actionId: Long
            var hasActionId: Boolean
            try {
                // getLong throws when "item_id" is missing or not numeric. The catch then records
                // the absence as hasActionId false and actionId -1.
                actionId = json.getLong("item_id")
                hasActionId = true
            } catch (e: JSONException) {
                actionId = -1
                hasActionId = false
            }
            // optString yields "" for a missing url, so an absent url makes parse return null
            // instead of an action.
            if (!url.isNullOrEmpty()) {
                val fallbackAction = WebAction.parseFallbackAction(json)
                val accessibilityLabel = WebAction.parseAccessibilityLabel(json)
                return WebActionOpenUrl(url, target, fallbackAction, accessibilityLabel, hasActionId, actionId)
            }
            return null
        }
    }
}
