/*
 * Models a menu widget whose track code, weight and header right icon all come from the base part
 * of its parsed payload. Payload.parse reads the item array, the more flag, the common keys and an
 * optional footer from one JSON object. The copy methods rebuild the widget with new settings or a
 * newly parsed payload and leave the other fields as they are.
 */
package com.vk.superapp.ui.widgets.menu

import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import com.vk.superapp.ui.widgets.WidgetBasePayload
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A menu of items inside the widget list: the showcase menu (with a footer item) or the dock.
 */
@Parcelize
data class SuperAppWidgetCustomMenu(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: Payload
) : SuperAppWidget(
    ids = ids,
    type = type,
    trackCode = payload.basePayload.trackCode,
    size = size,
    weight = payload.basePayload.weight,
    settings = settings,
    queueSettings = queueSettings,
    payloadHash = payloadHash
) {

    /**
     * Read on each access, so a copy with a new payload shows that payload's icon.
     */
    override val headerRightImageType: HeaderRightImageType
        get() = payload.basePayload.headerRightImageType

    /**
     * Only the enabled flag changes; the unremovable flag is carried over from the current
     * settings.
     */
    override fun createCopy(isEnabled: Boolean) = copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /** A null [payloadHash] keeps the current hash. */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(payload = Payload.parse(json), payloadHash = payloadHash ?: this.payloadHash)

    /** [hasMore] says the menu has items beyond [items]. */
    @Parcelize
    data class Payload(
        val items: List<CustomMenuInfo>,
        val hasMore: Boolean,
        val basePayload: WidgetBasePayload,
        val footer: CustomMenuInfo?
    ) : Parcelable {

        companion object {
            /** "items" is required (JSONException), as the mapper requires it. */
            fun parse(json: JSONObject): Payload {
                // getJSONArray throws on a missing or non-array "items", so the whole parse fails.
                val array = json.getJSONArray("items")
                // mapNotNull drops entries that are not objects, so an array of three with one
                // number gives two items; an object without "uid" still throws.
                return Payload(
                    items = (0 until array.length()).mapNotNull { index ->
                        array.optJSONObject(index)?.let { CustomMenuInfo.parse(it) }
                    },
                    hasMore = json.optBoolean("has_more", false),
                    basePayload = WidgetBasePayload.parse(json),
                    footer = json.optJSONObject("footer")?.let { CustomMenuInfo.parse(it) }
                )
            }
        }
    }
}
