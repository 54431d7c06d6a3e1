/*
 * Models the case counts widget and parses it from server JSON. Payload.parse fills the counts,
 * labels, timeline and app link. The widget hands the base payload's track code and weight to
 * SuperAppWidget, and replacing the payload through copy recomputes both.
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
 * The case counts widget: the total and the local increase with their labels, and the timeline;
 * a tap opens the mini app of the payload at the payload's web view address.
 */
@Parcelize
data class SuperAppWidgetCoronaDynamic(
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
     * Delegates to the base payload, so it follows each payload refresh.
     */
    override val headerRightImageType: HeaderRightImageType
        get() = payload.basePayload.headerRightImageType

    /**
     * Keeps the unremovable flag and the current size and queue settings; only whether the widget
     * is shown or hidden changes.
     */
    override fun createCopy(isEnabled: Boolean) = copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /** A null [payloadHash] keeps the current hash. */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(payload = Payload.parse(json), payloadHash = payloadHash ?: this.payloadHash)

    /**
     * appId is 0 when "app_id" is missing, and webviewUrl is null when "webview_url" is missing or
     * empty.
     */
    @Parcelize
    data class Payload(
        val title: String,
        val appId: Int,
        val webviewUrl: String?,
        val totalIncrease: Int,
        val totalIncreaseLabel: String,
        val localIncrease: Int,
        val localIncreaseLabel: String,
        val timelineDynamic: List<Int>,
        val basePayload: WidgetBasePayload
    ) : Parcelable {

        // Each timeline entry is read with optInt, so entries that are not numbers become 0: [3,
        // "x", 5] gives [3, 0, 5]. Without the array the timeline is empty, and both labels fall
        // back to empty strings.
        companion object {
            /** Both increases are required (JSONException), as the mapper requires them. */
            fun parse(json: JSONObject): Payload = Payload(
                title = json.optString("title"),
                appId = json.optInt("app_id"),
                webviewUrl = json.optString("webview_url").ifEmpty { null },
                totalIncrease = json.getInt("total_increase"),
                totalIncreaseLabel = json.optString("total_increase_label"),
                localIncrease = json.getInt("local_increase"),
                localIncreaseLabel = json.optString("local_increase_label"),
                timelineDynamic = json.optJSONArray("timeline_dynamic")?.let { array ->
                    (0 until array.length()).map { array.optInt(it) }
                }.orEmpty(),
                basePayload = WidgetBasePayload.parse(json)
            )
        }
    }
}
