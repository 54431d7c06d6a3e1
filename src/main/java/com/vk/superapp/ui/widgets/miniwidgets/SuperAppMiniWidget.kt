package com.vk.superapp.ui.widgets.miniwidgets

import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.WidgetBasePayload
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A row of mini widgets (currency rates, step counts...). Its room in the list comes from
 * [widgetSize], not from the widget size the other widgets have.
 */
@Parcelize
data class SuperAppMiniWidget(
    override val ids: WidgetIds,
    override val type: String,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: Payload,
    val widgetSize: WidgetSize
) : SuperAppWidget(
    ids = ids,
    type = type,
    trackCode = payload.basePayload.trackCode,
    weight = payload.basePayload.weight,
    settings = settings,
    queueSettings = queueSettings,
    payloadHash = payloadHash
) {

    enum class WidgetSize { BIG, SMALL }

    override val headerRightImageType: HeaderRightImageType
        get() = payload.basePayload.headerRightImageType

    /** Only the enabled flag changes; isUnremovable is carried over. */
    override fun createCopy(isEnabled: Boolean) = copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /** The new payload keeps the current [widgetSize]; a null [payloadHash] keeps the current hash. */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(payload = Payload.parse(json), payloadHash = payloadHash ?: this.payloadHash)

    @Parcelize
    data class Payload(
        val items: List<MiniWidgetItem>,
        val basePayload: WidgetBasePayload
    ) : Parcelable {

        companion object {
            /** Entries of "items" that are not objects are skipped. */
            fun parse(json: JSONObject): Payload = Payload(
                items = json.optJSONArray("items")?.let { array ->
                    (0 until array.length()).mapNotNull { index -> array.optJSONObject(index)?.let { MiniWidgetItem.parse(it) } }
                }.orEmpty(),
                basePayload = WidgetBasePayload.parse(json)
            )
        }
    }
}
