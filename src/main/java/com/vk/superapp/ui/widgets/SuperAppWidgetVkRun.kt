/*
 * Models the step counter widget and parses it from server JSON. Payload.parse reads the counts
 * and texts, requires the new user stub and walks the optional leaderboard object. The stub goes
 * through Stub.parse and each friend entry through UserShortInfo.parse, and a failure in either
 * propagates out of Payload.parse. The widget takes its track code, weight and header icon type
 * from the base payload.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcelable
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The step counter widget: today's steps and distance, the user's place among friends (the
 * leaderboard), and a stub for users who have not counted steps yet.
 */
@Parcelize
data class SuperAppWidgetVkRun(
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
     * Delegates to the base payload, so it changes with each payload refresh.
     */
    override val headerRightImageType: HeaderRightImageType
        get() = payload.basePayload.headerRightImageType

    /**
     * Copies the settings with the new enabled flag and the old unremovable flag; payload, size
     * and queue settings stay.
     */
    override fun createCopy(isEnabled: Boolean) = copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /** A null [payloadHash] keeps the current hash. */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(payload = Payload.parse(json), payloadHash = payloadHash ?: this.payloadHash)

    /**
     * stepCount and appId default to 0 and the texts to empty strings when their keys are missing.
     */
    @Parcelize
    data class Payload(
        val title: String,
        val stepCount: Int,
        val stepCountText: String,
        val kmCount: Float,
        val kmCountText: String,
        val stub: Stub,
        val appId: Int,
        val webviewUrl: String?,
        val leaderboardPositionText: String?,
        val leaderboard: List<UserShortInfo>?,
        val headerIcon: WebImage?,
        val basePayload: WidgetBasePayload
    ) : Parcelable {

        companion object {
            /**
             * "new_user_content" is required (JSONException), as the mapper requires it; without
             * "leaderboard" both the position text and the list stay null.
             */
            fun parse(json: JSONObject): Payload {
                // The outer "leaderboard" object holds both "position_text" and an inner array
                // also named "leaderboard". An outer object without that array gives a null list,
                // not an empty one.
                val leaderboard = json.optJSONObject("leaderboard")
                // kmCount is read as a double and narrowed to Float, 0 when missing: 3.2 gives
                // 3.2f. Leaderboard entries that are not objects or lack a "user" object are
                // skipped, so [{"user":{...}}, 5] yields one friend. An empty "position_text"
                // becomes null.
                return Payload(
                    title = json.optString("title"),
                    stepCount = json.optInt("step_count"),
                    stepCountText = json.optString("step_count_text"),
                    kmCount = json.optDouble("km_count", 0.0).toFloat(),
                    kmCountText = json.optString("km_count_text"),
                    stub = Stub.parse(json.getJSONObject("new_user_content")),
                    appId = json.optInt("app_id"),
                    webviewUrl = json.optString("webview_url").ifEmpty { null },
                    leaderboardPositionText = leaderboard?.optString("position_text")?.ifEmpty { null },
                    leaderboard = leaderboard?.optJSONArray("leaderboard")?.let { array ->
                        (0 until array.length()).mapNotNull { index ->
                            array.optJSONObject(index)?.optJSONObject("user")?.let { UserShortInfo.parse(it) }
                        }
                    },
                    headerIcon = json.optJSONArray("header_icon")?.let { WebImage.parse(it) },
                    basePayload = WidgetBasePayload.parse(json)
                )
            }
        }
    }

    /** What a user who has not counted steps yet sees: two texts and an icon (with a dark one). */
    @Parcelize
    data class Stub(
        val title: String,
        val subtitle: String,
        val icon: WebImage,
        val iconDark: WebImage?
    ) : Parcelable {

        companion object {
            /**
             * Both texts are empty strings when missing, and the dark icon is null without an
             * "icon_dark" array.
             */
            fun parse(json: JSONObject): Stub = Stub(
                title = json.optString("main_text"),
                subtitle = json.optString("secondary_text"),
                icon = WebImage.parse(json.optJSONArray("icon")),
                iconDark = json.optJSONArray("icon_dark")?.let { WebImage.parse(it) }
            )
        }
    }

    /** A friend on the leaderboard: id, name and photos in three sizes. */
    @Parcelize
    data class UserShortInfo(
        val userId: UserId,
        val name: String,
        val photo50: String?,
        val photo100: String?,
        val photo200: String?
    ) : Parcelable {

        companion object {
            /**
             * "id" is required: a user object without it throws JSONException, which leaves
             * UserShortInfo.parse and fails the whole Payload.parse. Each photo size is null when
             * missing or empty.
             */
            fun parse(json: JSONObject): UserShortInfo = UserShortInfo(
                UserId.fromLegacyValue(json.getLong("id")),
                json.optString("name"),
                json.optString("photo_50").ifEmpty { null },
                json.optString("photo_100").ifEmpty { null },
                json.optString("photo_200").ifEmpty { null }
            )
        }
    }
}
