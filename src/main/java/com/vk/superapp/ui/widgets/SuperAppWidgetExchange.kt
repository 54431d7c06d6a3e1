/*
 * Models the currency rates widget and parses it from server JSON. Payload.parse reads the rate
 * items, the footer text and two web view addresses along with the base payload. The widget uses
 * that base payload's track code, weight and header icon type. Payload copies keep the widget's
 * ids, settings, size and queue settings.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The currency rates widget: its rates, a footer text and the page that explains them.
 */
@Parcelize
data class SuperAppWidgetExchange(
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
     * Computed from the payload on every read rather than stored.
     */
    override val headerRightImageType: HeaderRightImageType
        get() = payload.basePayload.headerRightImageType

    /**
     * Rebuilds settings with the new enabled flag and the old unremovable flag.
     */
    override fun createCopy(isEnabled: Boolean) = copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /** A null [payloadHash] keeps the current hash. */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(payload = Payload.parse(json), payloadHash = payloadHash ?: this.payloadHash)

    /**
     * footerText is an empty string when "footer_text" is missing.
     */
    @Parcelize
    data class Payload(
        val title: String,
        val appId: Int,
        val webviewUrl: String?,
        val items: List<ExchangeItem>,
        val footerText: String,
        val informationWebviewUrl: String?,
        val basePayload: WidgetBasePayload
    ) : Parcelable {

        companion object {
            /**
             * Item entries that are not JSON objects are skipped before ExchangeItem.parse, and a
             * missing "items" array gives no items. Both addresses become null when missing or
             * empty, and appId falls back to 0.
             */
            fun parse(json: JSONObject): Payload = Payload(
                title = json.optString("title"),
                appId = json.optInt("app_id"),
                webviewUrl = json.optString("webview_url").ifEmpty { null },
                items = json.optJSONArray("items")?.let { array ->
                    (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let { obj -> ExchangeItem.parse(obj) } }
                }.orEmpty(),
                footerText = json.optString("footer_text"),
                informationWebviewUrl = json.optString("information_webview_url").ifEmpty { null },
                basePayload = WidgetBasePayload.parse(json)
            )
        }
    }
}
