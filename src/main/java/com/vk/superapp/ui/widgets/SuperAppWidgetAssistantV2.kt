/*
 * Models the assistant widget and rebuilds it from server JSON. Payload.parse reads the title, the
 * header icon, the suggests and the common base payload. The widget takes its track code, weight
 * and header icon type from that base payload. Copies replace either the settings or the whole
 * payload, and keep size and queue settings at their current values.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebPhoto
import com.vk.superapp.api.dto.assistant.AssistantSuggest
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The assistant widget: a title, the assistant's icon and the replies it suggests.
 */
@Parcelize
data class SuperAppWidgetAssistantV2(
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
     * Read from the payload on each call, so a refreshed payload changes the header icon too.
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

    @Parcelize
    data class Payload(
        val title: String,
        val headerIcon: WebPhoto,
        val suggests: List<AssistantSuggest>,
        val basePayload: WidgetBasePayload
    ) : Parcelable {

        companion object {
            /**
             * Suggest entries that are not JSON objects are skipped, and a missing "suggests"
             * array gives an empty list. A missing title reads as an empty string.
             */
            fun parse(json: JSONObject): Payload = Payload(
                title = json.optString("title"),
                headerIcon = WebPhoto(WebImage.parse(json.optJSONArray("header_icon"))),
                suggests = json.optJSONArray("suggests")?.let { array ->
                    (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let { obj -> AssistantSuggest.parse(obj) } }
                }.orEmpty(),
                basePayload = WidgetBasePayload.parse(json)
            )
        }
    }
}
