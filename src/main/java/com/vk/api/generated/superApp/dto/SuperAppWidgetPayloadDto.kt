/*
 * Holds the payload of a super app widget as a sealed type with fifteen subclasses. Nine are
 * typed, with fields that mirror the JSON keys through SerializedName, and their names match the
 * nine kinds in SuperAppItemDto.TypeDto, from assistant_v2 to exchange_rates. The other six only
 * wrap a json string. No subclass holds a field naming its own kind, so the choice of subclass for
 * a given JSON object is made outside this file. Every subclass is Parcelable through Parcelize,
 * so a payload can travel in a Bundle alongside the SuperAppItemDto that holds it.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImageDto
import kotlinx.parcelize.Parcelize

/**
 * The payload of a super app widget, one class per kind of widget. Each carries the keys every
 * payload has: the track code, the weight, the extra header icon and the header's right icon.
 * The universal widgets' payloads (built from blocks) keep the payload's JSON as sent: the
 * widgets' own parsers (UniWidgetMapper) read their blocks.
 */
sealed class SuperAppWidgetPayloadDto : Parcelable {

    /** The assistant: a title, its icon and the replies it suggests. */
    @Parcelize
    data class SuperAppWidgetAssistantV2Dto(
        @SerializedName("title")
        val title: String,
        @SerializedName("header_icon")
        val headerIcon: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("suggests")
        val suggests: List<SuggestDto> = emptyList(),
        @SerializedName("track_code")
        val trackCode: String? = null,
        @SerializedName("weight")
        val weight: Float? = null,
        @SerializedName("additional_header_icon")
        val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null
    ) : SuperAppWidgetPayloadDto() {
        /**
         * One reply the assistant suggests, in which every field is optional, so a suggestion may
         * have text without a payload or the reverse. [type] and [event] are plain strings rather
         * than enums, so a value this code does not know is kept as sent instead of turning into
         * null. [payload] and [callbackData] are likewise kept as raw text.
         */
        @Parcelize
        data class SuggestDto(
            @SerializedName("id")
            val id: Long? = null,
            @SerializedName("text")
            val text: String? = null,
            @SerializedName("payload")
            val payload: String? = null,
            @SerializedName("type")
            val type: String? = null,
            @SerializedName("callback_data")
            val callbackData: String? = null,
            @SerializedName("event")
            val event: String? = null
        ) : Parcelable
    }

    /** A music playlist: its title, texts, covers and link. */
    @Parcelize
    data class SuperAppWidgetMusicDto(
        @SerializedName("title")
        val title: String,
        @SerializedName("main_text")
        val mainText: String,
        @SerializedName("additional_text")
        val additionalText: String? = null,
        @SerializedName("cover_photos_url")
        val coverPhotosUrl: List<BaseImageDto>? = null,
        @SerializedName("block_id")
        val blockId: String? = null,
        @SerializedName("link")
        val link: String? = null,
        @SerializedName("track_code")
        val trackCode: String? = null,
        @SerializedName("weight")
        val weight: Float? = null,
        @SerializedName("additional_header_icon")
        val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null
    ) : SuperAppWidgetPayloadDto()

    /** The case counts: the total and local increase and the timeline. */
    @Parcelize
    data class SuperAppWidgetCovidDynamicDto(
        @SerializedName("title")
        val title: String,
        @SerializedName("app_id")
        val appId: Int? = null,
        @SerializedName("webview_url")
        val webviewUrl: String? = null,
        @SerializedName("total_increase")
        val totalIncrease: Int? = null,
        @SerializedName("total_increase_label")
        val totalIncreaseLabel: String? = null,
        @SerializedName("local_increase")
        val localIncrease: Int? = null,
        @SerializedName("local_increase_label")
        val localIncreaseLabel: String? = null,
        @SerializedName("timeline_dynamic")
        val timelineDynamic: List<Int>? = null,
        @SerializedName("track_code")
        val trackCode: String? = null,
        @SerializedName("weight")
        val weight: Float? = null,
        @SerializedName("additional_header_icon")
        val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null
    ) : SuperAppWidgetPayloadDto()

    /** A row of mini widgets in one of two sizes. */
    @Parcelize
    data class SuperAppMiniWidgetsDto(
        @SerializedName("widget_size")
        val widgetSize: WidgetSizeDto,
        @SerializedName("items")
        val items: List<SuperAppMiniWidgetItemDto>? = null,
        @SerializedName("track_code")
        val trackCode: String? = null,
        @SerializedName("weight")
        val weight: Float? = null,
        @SerializedName("additional_header_icon")
        val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null
    ) : SuperAppWidgetPayloadDto() {
        // The two sizes a mini widgets row comes in. widget_size is declared non-null in
        // SuperAppMiniWidgetsDto, yet any value other than big or small matches no constant under
        // Gson's enum handling. That leaves [widgetSize] null at runtime.
        enum class WidgetSizeDto(val value: String) {
            /**
             * BIG.value is "big", the same string as its SerializedName, and the two must change
             * together or [value] and the parsed string differ.
             */
            @SerializedName("big")
            BIG("big"),
            /**
             * SMALL maps the wire string "small", kept equal to [value] for the same reason as
             * BIG.
             */
            @SerializedName("small")
            SMALL("small");
        }
    }

    /** The showcase menu: its items and a footer item. */
    @Parcelize
    data class SuperAppWidgetShowcaseMenuDto(
        @SerializedName("items")
        val items: List<SuperAppCustomMenuItemDto>? = null,
        @SerializedName("footer")
        val footer: SuperAppCustomMenuItemDto? = null,
        @SerializedName("track_code")
        val trackCode: String? = null,
        @SerializedName("weight")
        val weight: Float? = null,
        @SerializedName("additional_header_icon")
        val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null
    ) : SuperAppWidgetPayloadDto()

    /** The dock: a row of menu items. */
    @Parcelize
    data class SuperAppWidgetDockBlockDto(
        @SerializedName("items")
        val items: List<SuperAppCustomMenuItemDto>? = null,
        @SerializedName("track_code")
        val trackCode: String? = null,
        @SerializedName("weight")
        val weight: Float? = null,
        @SerializedName("additional_header_icon")
        val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null
    ) : SuperAppWidgetPayloadDto()

    /** The step counter: steps and distance, the stub for new users and the leaderboard. */
    @Parcelize
    data class SuperAppWidgetVkRunDto(
        @SerializedName("title")
        val title: String,
        @SerializedName("step_count")
        val stepCount: Int? = null,
        @SerializedName("step_count_text")
        val stepCountText: String? = null,
        @SerializedName("km_count")
        val kmCount: Float? = null,
        @SerializedName("km_count_text")
        val kmCountText: String? = null,
        @SerializedName("new_user_content")
        val newUserContent: NewUserContentDto? = null,
        @SerializedName("app_id")
        val appId: Int? = null,
        @SerializedName("webview_url")
        val webviewUrl: String? = null,
        @SerializedName("leaderboard")
        val leaderboard: LeaderboardDto? = null,
        @SerializedName("header_icon")
        val headerIcon: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("track_code")
        val trackCode: String? = null,
        @SerializedName("weight")
        val weight: Float? = null,
        @SerializedName("additional_header_icon")
        val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null
    ) : SuperAppWidgetPayloadDto() {
        // The content under new_user_content. It has two required texts and a required [icon]
        // list, where each SuperAppUniversalWidgetImageItemDto gives a url with its width and
        // height, so a reader can choose among sizes. [iconDark] is optional: when it is null,
        // only [icon] is available.
        @Parcelize
        data class NewUserContentDto(
            @SerializedName("main_text")
            val mainText: String,
            @SerializedName("secondary_text")
            val secondaryText: String,
            @SerializedName("icon")
            val icon: List<SuperAppUniversalWidgetImageItemDto>,
            @SerializedName("icon_dark")
            val iconDark: List<SuperAppUniversalWidgetImageItemDto>? = null
        ) : Parcelable

        // Wraps the ranking, since the JSON nests the list under a second leaderboard key. The
        // entries are therefore reached as vkRun.leaderboard?.leaderboard. Nothing here sorts the
        // list, so its order is the order sent, and [positionText] is an optional text shown
        // alongside it.
        @Parcelize
        data class LeaderboardDto(
            @SerializedName("leaderboard")
            val leaderboard: List<LeaderboardItemDto>,
            @SerializedName("position_text")
            val positionText: String? = null
        ) : Parcelable

        // Each entry wraps its user in an object, e.g. {"user": {"id": 1, "name": "..."}}. The
        // list element is therefore this holder, not UserDto itself, and it has no score or
        // position field of its own.
        @Parcelize
        data class LeaderboardItemDto(
            @SerializedName("user")
            val user: UserDto
        ) : Parcelable

        // A user on the leaderboard, with [id] and [name] required. The three photo addresses,
        // keyed photo_50, photo_100 and photo_200, are each optional and independent of one
        // another. A reader wanting one of them must handle the case where it, or all three, are
        // null.
        @Parcelize
        data class UserDto(
            @SerializedName("id")
            val id: Long,
            @SerializedName("name")
            val name: String,
            @SerializedName("photo_50")
            val photo50: String? = null,
            @SerializedName("photo_100")
            val photo100: String? = null,
            @SerializedName("photo_200")
            val photo200: String? = null
        ) : Parcelable
    }

    /** Sport matches with their scores and an extra button. */
    @Parcelize
    data class SuperAppWidgetSportDto(
        @SerializedName("title")
        val title: String,
        @SerializedName("app_id")
        val appId: Int? = null,
        @SerializedName("matches")
        val matches: List<SuperAppWidgetSportMatchDto>? = null,
        @SerializedName("button_extra")
        val buttonExtra: SuperAppWidgetButtonDto? = null,
        @SerializedName("track_code")
        val trackCode: String? = null,
        @SerializedName("weight")
        val weight: Float? = null,
        @SerializedName("additional_header_icon")
        val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null
    ) : SuperAppWidgetPayloadDto()

    /** Currency rates with a footer text. */
    @Parcelize
    data class SuperAppWidgetExchangeRatesDto(
        @SerializedName("title")
        val title: String,
        @SerializedName("app_id")
        val appId: Int? = null,
        @SerializedName("webview_url")
        val webviewUrl: String? = null,
        @SerializedName("items")
        val items: List<ItemDto>? = null,
        @SerializedName("footer_text")
        val footerText: String? = null,
        @SerializedName("information_webview_url")
        val informationWebviewUrl: String? = null,
        @SerializedName("track_code")
        val trackCode: String? = null,
        @SerializedName("weight")
        val weight: Float? = null,
        @SerializedName("additional_header_icon")
        val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null
    ) : SuperAppWidgetPayloadDto() {
        // One currency row, in which every field may be null. [value], [deltaAbsolute] and
        // [deltaPercent] are Float, so each keeps only about seven significant digits. The two
        // deltas arrive separately, and nothing here derives one from the other or from [value].
        // [webviewUrl] lets a row have its own page, apart from the widget's webviewUrl.
        @Parcelize
        data class ItemDto(
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("currency_symbol")
            val currencySymbol: String? = null,
            @SerializedName("value")
            val value: Float? = null,
            @SerializedName("delta_absolute")
            val deltaAbsolute: Float? = null,
            @SerializedName("delta_percent")
            val deltaPercent: Float? = null,
            @SerializedName("webview_url")
            val webviewUrl: String? = null
        ) : Parcelable
    }
    /** A universal card widget's payload: its JSON as sent. */
    @Parcelize
    data class SuperAppUniversalWidgetTypeCardPayloadDto(val json: String) : SuperAppWidgetPayloadDto()

    /** A universal informer widget's payload: its JSON as sent. */
    @Parcelize
    data class SuperAppUniversalWidgetTypeInformerPayloadDto(val json: String) : SuperAppWidgetPayloadDto()

    /** A universal counter widget's payload: its JSON as sent. */
    @Parcelize
    data class SuperAppUniversalWidgetTypeCounterPayloadDto(val json: String) : SuperAppWidgetPayloadDto()

    /** A universal scroll widget's payload: its JSON as sent. */
    @Parcelize
    data class SuperAppUniversalWidgetTypeScrollPayloadDto(val json: String) : SuperAppWidgetPayloadDto()

    /** A universal internal widget's payload: its JSON as sent. */
    @Parcelize
    data class SuperAppUniversalWidgetTypeInternalPayloadDto(val json: String) : SuperAppWidgetPayloadDto()

    /** A universal table widget's payload: its JSON as sent. */
    @Parcelize
    data class SuperAppUniversalWidgetTypeTablePayloadDto(val json: String) : SuperAppWidgetPayloadDto()
}
