package com.vk.superapp.ui.widgets

import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The promo widget: the mini apps it promotes ([apps], their ids; the list item holds the apps
 * themselves) and the common payload.
 */
@Parcelize
data class SuperAppWidgetPromo(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val apps: List<Long>,
    val basePayload: WidgetBasePayload
) : SuperAppWidget(
    ids = ids,
    type = type,
    trackCode = basePayload.trackCode,
    size = size,
    weight = basePayload.weight,
    settings = settings,
    queueSettings = queueSettings,
    payloadHash = payloadHash
) {

    override val headerRightImageType: HeaderRightImageType
        get() = basePayload.headerRightImageType

    /** Only the enabled flag changes; isUnremovable is carried over. */
    override fun createCopy(isEnabled: Boolean) = copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /** A null [payloadHash] keeps the current hash. */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(
        apps = parseApps(json),
        basePayload = WidgetBasePayload.parse(json),
        payloadHash = payloadHash ?: this.payloadHash
    )

    companion object {
        /** The app ids of the payload's "apps" array; none without it. */
        fun parseApps(payload: JSONObject): List<Long> = payload.optJSONArray("apps")?.let { array ->
            (0 until array.length()).map { array.optLong(it) }
        }.orEmpty()
    }
}
