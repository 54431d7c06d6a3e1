/*
 * Models the music widget and parses it from server JSON. Payload.parse maps "main_text" and
 * "additional_text" to the subtitles and "block_id" and "link" to the playlist. The base payload
 * supplies the track code, weight and header icon type. The widget's size and queue settings
 * survive a payload refresh, since copy carries their current values.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The music widget: a playlist (its block id and link) with its title, texts and covers.
 */
@Parcelize
data class SuperAppWidgetMusic(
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
     * Follows the current payload's base payload.
     */
    override val headerRightImageType: HeaderRightImageType
        get() = payload.basePayload.headerRightImageType

    /**
     * The unremovable flag survives; only whether the widget shows changes.
     */
    override fun createCopy(isEnabled: Boolean) = copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /** A null [payloadHash] keeps the current hash. */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(payload = Payload.parse(json), payloadHash = payloadHash ?: this.payloadHash)

    /**
     * Title and both subtitles are empty strings when their keys are missing. The playlist id and
     * link are null when missing or empty, so a widget can lack a playlist.
     */
    @Parcelize
    data class Payload(
        val title: String,
        val subtitle: String,
        val additionalSubtitle: String,
        val coverPhotos: WebImage?,
        val playlistId: String?,
        val playlistLink: String?,
        val basePayload: WidgetBasePayload
    ) : Parcelable {

        // Covers are parsed from the "cover_photos_url" array as a whole, not entry by entry.
        companion object {
            /** Without "cover_photos_url" the covers stay null, like the mapper leaves them. */
            fun parse(json: JSONObject): Payload = Payload(
                title = json.optString("title"),
                subtitle = json.optString("main_text"),
                additionalSubtitle = json.optString("additional_text"),
                coverPhotos = json.optJSONArray("cover_photos_url")?.let { WebImage.parse(it) },
                playlistId = json.optString("block_id").ifEmpty { null },
                playlistLink = json.optString("link").ifEmpty { null },
                basePayload = WidgetBasePayload.parse(json)
            )
        }
    }
}
