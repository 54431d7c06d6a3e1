/*
 * Converts generated superapp, user and group API DTOs into the app's own widget, image, user,
 * group and action models, filling a default wherever the DTO leaves a field null. The widget,
 * user and group mappers build small value objects directly. Image blocks and header icons pass
 * their actions to mapWebAction. mapWebAction branches on the action subtype, maps fallback
 * actions recursively without the caller's payload, and hands internal actions to
 * mapVkInternalAction. Only the two share-me branches use the shared Gson instance, turning the
 * caller's payload into a JSON string.
 */
package com.vk.superapp.ui.requests

import com.google.gson.GsonBuilder
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseImageDto
import com.vk.api.generated.base.dto.BaseSexDto
import com.vk.api.generated.groups.dto.GroupsGroupFullDto
import com.vk.api.generated.groups.dto.GroupsGroupIsClosedDto
import com.vk.api.generated.groups.dto.GroupsGroupTypeDto
import com.vk.api.generated.superApp.dto.SuperAppItemDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetActionDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetAdditionalHeaderIconDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetHeaderRightTypeDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageBlockDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageItemDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetInternalActionDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.api.dto.widgets.actions.WebActionCall
import com.vk.superapp.api.dto.widgets.actions.WebActionCallback
import com.vk.superapp.api.dto.widgets.actions.WebActionLocalityPicker
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenNativeApp
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenUrl
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenVkApp
import com.vk.superapp.api.dto.widgets.actions.WebActionRequestPermission
import com.vk.superapp.api.dto.widgets.actions.WebActionSendMessage
import com.vk.superapp.api.dto.widgets.actions.WebActionVkInternal
import com.vk.superapp.api.dto.widgets.actions.WebMessage
import com.vk.superapp.ui.widgets.AdditionalHeaderIconBlock
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import java.util.Locale

internal object MiscMappers {

    /**
     * Built on first access, which in this object happens only when a share-me action is mapped,
     * then reused by later calls.
     */
    private val gson by lazy {
        GsonBuilder()
            .setLenient()
            .create()
    }

    fun Float.asDouble(): Double = toString().toDouble()

    /**
     * A missing uid becomes an empty string, and a widgetId that is null or not an integer becomes
     * 0 (for example "12" gives 12 and "abc" gives 0). The last two fields are always empty
     * strings.
     */
    fun mapWidgetIds(
        item: SuperAppItemDto
    ): WidgetIds = WidgetIds(
        item.uid.orEmpty(),
        item.widgetId?.toIntOrNull() ?: 0,
        "",
        ""
    )

    /**
     * The first flag is always false; the second is isUpdatedByQueue, with null treated as false.
     */
    fun mapQueueSettings(
        item: SuperAppItemDto
    ): QueueSettings = QueueSettings(
        false,
        item.isUpdatedByQueue ?: false
    )

    fun mapWidgetSettings(
        item: SuperAppItemDto
    ): WidgetSettings = WidgetSettings(
        item.isEnabled ?: false,
        item.isUnremovable ?: false
    )

    /**
     * Uses the enum constant's name in lowercase; Kotlin's lowercase() ignores the device locale,
     * so the result does not vary by region.
     */
    fun mapWidgetType(
        type: SuperAppItemDto.TypeDto
    ): String = type.name.lowercase()

    /**
     * The when has no else branch, so adding a constant to SizeDto makes this stop compiling until
     * the constant is mapped.
     */
    fun mapWidgetSize(
        size: SuperAppItemDto.SizeDto
    ): SuperAppWidgetSize = when (size) {
        SuperAppItemDto.SizeDto.REGULAR -> SuperAppWidgetSize.REGULAR
        SuperAppItemDto.SizeDto.COMPACT -> SuperAppWidgetSize.COMPACT
    }

    /**
     * The female flag is true only for BaseSexDto.FEMALE, so a null or any other sex gives false.
     * All four photo sizes are always present, and a missing URL becomes an empty string. The city
     * title stays null when the city or its title is missing.
     */
    fun mapUser(
        user: UsersUserFullDto
    ): WebUserShortInfo = WebUserShortInfo(
        user.id,
        user.firstName.orEmpty(),
        user.lastName.orEmpty(),
        user.sex == BaseSexDto.FEMALE,
        user.isClosed ?: false,
        user.canAccessClosed ?: false,
        listOf(
            WebImageSize(user.photo50.orEmpty(), 50, 50),
            WebImageSize(user.photo100.orEmpty(), 100, 100),
            WebImageSize(user.photo200.orEmpty(), 200, 200),
            WebImageSize(user.photo400.orEmpty(), 400, 400)
        ).let(::WebImage),
        user.city?.title
    )

    /**
     * A null isClosed counts as OPEN in both places it is read, a missing type as GROUP, isMember
     * as NO and membersCount as 0. photo100 feeds both the nested WebGroup and the size list.
     */
    fun mapGroup(
        group: GroupsGroupFullDto
    ): WebGroupShortInfo = WebGroupShortInfo(
        group.id.value
            .let {
                // The nested short group record reuses the same id, name, 100-pixel photo and
                // closed state as the outer object.
                WebGroup(
                    it,
                    group.name.orEmpty(),
                    group.photo100.orEmpty(),
                    (group.isClosed ?: GroupsGroupIsClosedDto.OPEN).value
                )
            },
        group.screenName.orEmpty(),
        (group.isClosed ?: GroupsGroupIsClosedDto.OPEN).value,
        (group.type ?: GroupsGroupTypeDto.GROUP).value,
        (group.isMember ?: BaseBoolIntDto.NO).value,
        group.description.orEmpty(),
        group.membersCount ?: 0,
        listOf(
            WebImageSize(group.photo50.orEmpty(), 50, 50),
            WebImageSize(group.photo100.orEmpty(), 100, 100),
            WebImageSize(group.photo200.orEmpty(), 200, 200),
            WebImageSize(group.photo400.orEmpty(), 400, 400)
        ).let(::WebImage)
    )

    /**
     * A null weight maps to 0.0.
     */
    fun mapWeight(
        weight: Float?
    ): Double = weight?.toDouble() ?: 0.0

    fun mapWebImage(
        item: SuperAppUniversalWidgetImageItemDto
    ): WebImage = mapWebImage(listOf(item))

    /**
     * A null list yields a WebImage with no sizes instead of failing.
     */
    fun mapWebImage(items: List<SuperAppUniversalWidgetImageItemDto>?): WebImage {
        return WebImage(items.orEmpty().map { mapWebImageSize(it) })
    }

    fun mapWebImageFromBaseImages(items: List<BaseImageDto>): WebImage {
        return WebImage(items.map { mapWebImageSize(it) })
    }

    fun mapWebImageSize(item: BaseImageDto): WebImageSize {
        return WebImageSize(item.url, item.height, item.width)
    }

    fun mapWebImageSize(item: SuperAppUniversalWidgetImageItemDto): WebImageSize {
        return WebImageSize(item.url, item.height, item.width)
    }

    /**
     * Only inline image blocks produce a header icon, and their action receives the caller's
     * payload. Entity blocks return null, so callers must handle a missing icon.
     */
    fun mapAdditionalHeaderIconBlock(
        icon: SuperAppUniversalWidgetAdditionalHeaderIconDto,
        payload: Any
    ): AdditionalHeaderIconBlock? = when (val image = icon.image) {
        is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto -> {
            AdditionalHeaderIconBlock(
                mapWebImage(image.items),
                image.action?.let { mapWebAction(it, payload) }
            )
        }
        is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto -> null
    }

    /**
     * A null type and any constant other than CHEVRON or MORE both fall back to NONE.
     */
    fun mapHeaderRightImageType(
        type: SuperAppUniversalWidgetHeaderRightTypeDto?
    ): HeaderRightImageType = when (type) {
        SuperAppUniversalWidgetHeaderRightTypeDto.CHEVRON -> HeaderRightImageType.CHEVRON
        SuperAppUniversalWidgetHeaderRightTypeDto.MORE -> HeaderRightImageType.MORE
        else -> HeaderRightImageType.NONE
    }

    /**
     * Both block variants carry an optional action; when it is null the result is null and
     * mapWebAction is not called.
     */
    fun extractAndMapWebAction(
        block: SuperAppUniversalWidgetImageBlockDto,
        payload: Any
    ): WebAction? = when (block) {
        is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto -> block.action
        is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto -> block.action
    }?.let { mapWebAction(it, payload) }

    /**
     * generatedPayload is needed only by the share-me actions. Nested fallback actions are mapped
     * without it, so a share-me action nested as a fallback of the top-level subtype throws.
     */
    fun mapWebAction(
        action: SuperAppUniversalWidgetActionDto,
        generatedPayload: Any? = null
    ): WebAction = when (action) {
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenAppDto -> WebActionOpenVkApp(
            null,
            action.appLaunchParams.appId,
            action.appLaunchParams.webviewUrl,
            null,
            null,
            action.accessibilityLabel
        )
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenUrlDto -> WebActionOpenUrl(
            action.url,
            WebActionOpenUrl.Target.default_,
            null,
            action.accessibilityLabel
        )
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionCallbackDto -> WebActionCallback(
            action.payload.toString(),
            null,
            action.accessibilityLabel
        )
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionGrantAccessDto -> WebActionRequestPermission(
            action.neededPermissions.map { WebActionRequestPermission.Permission.valueOf(it.toString().uppercase(Locale.US)) },
            null,
            action.accessibilityLabel,
        )
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionVkInternalDto -> action.mapVkInternalAction(generatedPayload)
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenNativeAppDto -> WebActionOpenNativeApp(
            action.deepLink,
            action.packageName,
            action.fallbackAction?.let { mapWebAction(it) },
            action.accessibilityLabel,
        )
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionSendMessageDto -> WebActionSendMessage(
            action.peerId,
            WebMessage(
                action.message.text,
                action.message.payload?.toString(),
                action.message.showConfirmation ?: false
            ),
            null,
            action.accessibilityLabel
        )
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionCallDto -> WebActionCall(
            action.peerId,
            null,
            action.accessibilityLabel
        )
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionShareMeDto -> {
            // The top-level share-me action needs a payload, so a null one throws
            // IllegalArgumentException. A non-null payload is serialized by Gson into JSON text.
            val parsedGeneratedPayload = generatedPayload?.let {
                gson.toJson(it)
            } ?: throw IllegalArgumentException("Failed to map action: $action")
            WebActionVkInternal(
                WebActionVkInternal.Payload.ShareMe(parsedGeneratedPayload),
                null,
                action.accessibilityLabel
            )
        }
    }

    /**
     * Every internal payload subtype shares the same fallback action and accessibility label, so
     * both are computed once before the branch.
     */
    private fun SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionVkInternalDto.mapVkInternalAction(
        generatedPayload: Any?
    ): WebAction {
        // The fallback action is mapped without the generated payload
        val parsedFallbackAction = fallbackAction?.let { mapWebAction(it) }
        val parsedAccessibilityLabel = accessibilityLabel
        return when (val internalPayload = payload) {
            is SuperAppUniversalWidgetInternalActionDto.SuperAppUniversalWidgetActionLocalityPickerDto -> {
                WebActionLocalityPicker(
                    parsedFallbackAction,
                    parsedAccessibilityLabel
                )
            }
            is SuperAppUniversalWidgetInternalActionDto.SuperAppUniversalWidgetActionShareMeDto -> {
                // Unlike the top-level share-me branch, a null payload is not rejected here,
                // because Gson serializes null as the text null.
                val parsedGeneratedPayload = gson.toJson(generatedPayload)
                WebActionVkInternal(
                    WebActionVkInternal.Payload.ShareMe(parsedGeneratedPayload),
                    parsedFallbackAction,
                    parsedAccessibilityLabel
                )
            }
            is SuperAppUniversalWidgetInternalActionDto.SuperAppUniversalWidgetActionOpenAssistantDto -> {
                WebActionVkInternal(
                    WebActionVkInternal.Payload.OpenAssistant,
                    parsedFallbackAction,
                    parsedAccessibilityLabel
                )
            }
            is SuperAppUniversalWidgetInternalActionDto.SuperAppUniversalWidgetActionMusicDto -> {
                // The extra is normalized by mapMusicExtra, and blockId is passed through
                // unchanged.
                WebActionVkInternal(
                    WebActionVkInternal.Payload.Music(
                        internalPayload.extra.mapMusicExtra(),
                        internalPayload.blockId
                    ),
                    parsedFallbackAction,
                    parsedAccessibilityLabel
                )
            }
            // A VK-internal action without a payload cannot be mapped, so the whole DTO is
            // included in the exception message.
            null -> throw IllegalArgumentException("Failed to map action: $this")
        }
    }

    /**
     * Maps the music extra on a nullable receiver, so a missing extra is handled here and not by
     * the caller. PLAY and null both give PLAY, and SHUFFLE gives SHUFFLE. Any other constant
     * throws IllegalArgumentException naming the value.
     */
    private fun SuperAppUniversalWidgetInternalActionDto.SuperAppUniversalWidgetActionMusicDto.ExtraDto?.mapMusicExtra(): WebActionVkInternal.Payload.Music.Extra {
        return when (this) {
            SuperAppUniversalWidgetInternalActionDto.SuperAppUniversalWidgetActionMusicDto.ExtraDto.PLAY,
            null -> WebActionVkInternal.Payload.Music.Extra.PLAY
            SuperAppUniversalWidgetInternalActionDto.SuperAppUniversalWidgetActionMusicDto.ExtraDto.SHUFFLE -> WebActionVkInternal.Payload.Music.Extra.SHUFFLE
            else -> throw IllegalArgumentException("Failed to map extra: $this")
        }
    }

}
