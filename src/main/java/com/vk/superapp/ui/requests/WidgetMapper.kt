/*
 * Turns one server item describing a super app widget into the matching UI widget model and
 * reports any failure as a Result instead of throwing. mapWidgetResult is the only public entry
 * point. It requires a payload, then a single when over the payload's runtime subtype picks the
 * widget class and fills in its fields. Every branch copies the ids, type, queue settings and
 * settings from the item, and each non-universal branch also builds a WidgetBasePayload here.
 * Missing optional text falls back to empty strings or zero, while fields read with !! are
 * required, so one absent value fails the whole widget.
 */
package com.vk.superapp.ui.requests

import com.vk.api.generated.superApp.dto.SuperAppCustomMenuItemDto
import com.vk.api.generated.superApp.dto.SuperAppItemDto
import com.vk.api.generated.superApp.dto.SuperAppMiniWidgetItemDto
import com.vk.api.generated.superApp.dto.SuperAppWidgetPayloadDto
import com.vk.core.extensions.toLowerCaseDefault
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebPhoto
import com.vk.superapp.api.dto.assistant.AssistantSuggest
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.dto.CardUniWidget
import com.vk.superapp.ui.uniwidgets.dto.CounterUniWidget
import com.vk.superapp.ui.uniwidgets.dto.InformerUniWidget
import com.vk.superapp.ui.uniwidgets.dto.InternalUniWidget
import com.vk.superapp.ui.uniwidgets.dto.ScrollUniWidget
import com.vk.superapp.ui.uniwidgets.dto.TableUniWidget
import com.vk.superapp.ui.widgets.ExchangeItem
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetAssistantV2
import com.vk.superapp.ui.widgets.SuperAppWidgetCoronaDynamic
import com.vk.superapp.ui.widgets.SuperAppWidgetExchange
import com.vk.superapp.ui.widgets.SuperAppWidgetMusic
import com.vk.superapp.ui.widgets.SuperAppWidgetSports
import com.vk.superapp.ui.widgets.SuperAppWidgetVkRun
import com.vk.superapp.ui.widgets.WidgetBasePayload
import com.vk.superapp.ui.widgets.WidgetButtonExtra
import com.vk.superapp.ui.widgets.menu.CustomMenuInfo
import com.vk.superapp.ui.widgets.menu.SuperAppWidgetCustomMenu
import com.vk.superapp.ui.widgets.miniwidgets.DefaultMiniWidget
import com.vk.superapp.ui.widgets.miniwidgets.ExchangeMiniWidget
import com.vk.superapp.ui.widgets.miniwidgets.MiniWidgetItem
import com.vk.superapp.ui.widgets.miniwidgets.SuperAppMiniWidget


/**
 * Holds no per-call state besides the lazy uniWidgetMapper, so one instance can map many items.
 * The widgetObjects parameter is used only by the lambda that builds that mapper.
 */
class WidgetMapper(widgetObjects: WidgetObjects) {

    /**
     * Built on first access, and only the universal widget branches access it, so mapping items
     * without universal widgets never creates a UniWidgetMapper. Kotlin's default lazy is
     * synchronized, so concurrent first uses still get one instance.
     */
    private val uniWidgetMapper by lazy { UniWidgetMapper(widgetObjects) }

    /**
     * runCatching turns every throw below into Result.failure. That includes the missing-payload
     * check, each !! on a required field, the IllegalArgumentException for an unknown payload and
     * any exception from uniWidgetMapper. A caller can therefore drop one bad widget and keep the
     * rest.
     */
    fun mapWidgetResult(item: SuperAppItemDto): Result<SuperAppWidget> = runCatching { mapWidget(item) }

    /**
     * Guards the payload before dispatch. A null payload throws here with the message "No payload"
     * instead of reaching the when, whose branches all read from a non-null payload.
     */
    private fun mapWidget(dto: SuperAppItemDto): SuperAppWidget {
        val payload: SuperAppWidgetPayloadDto = dto.payload ?: throw NullPointerException("No payload")
        // Passing the payload separately gives the overload a non-null value that the when can
        // smart-cast in each branch, while dto still supplies the shared fields such as ids, size
        // and payloadHash.
        return mapWidget(dto, payload)
    }

    /**
     * The with(MiscMappers) receiver makes MiscMappers' members callable without qualification in
     * every branch. The value of the when is the function's result.
     */
    private fun mapWidget(dto: SuperAppItemDto, payload: SuperAppWidgetPayloadDto): SuperAppWidget = with(MiscMappers) {
        // Each is-check smart-casts payload to its subtype, so fields like payload.suggests or
        // payload.matches are read from that subtype. A subtype that none of these checks match
        // reaches the final else and fails.
        when (payload) {
            is SuperAppWidgetPayloadDto.SuperAppWidgetAssistantV2Dto -> {
                // Suggests keep their server order. A suggest id of 42 becomes "42", a missing id
                // becomes "" and missing text becomes "". payload, type, callbackData and event
                // pass through unchanged. headerIcon goes to mapWebImage without a null check and
                // is wrapped in WebPhoto.
                SuperAppWidgetAssistantV2(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    size = mapWidgetSize(dto.size),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    payloadHash = dto.payloadHash ?: "",
                    payload = SuperAppWidgetAssistantV2.Payload(
                        title = payload.title,
                        headerIcon = WebPhoto(mapWebImage(payload.headerIcon)),
                        suggests = payload.suggests.map { data ->
                            AssistantSuggest(
                                id = data.id?.toString().orEmpty(),
                                text = data.text.orEmpty(),
                                payload = data.payload,
                                type = data.type,
                                callbackData = data.callbackData,
                                event = data.event
                            )
                        },
                        basePayload = WidgetBasePayload(
                            trackCode = payload.trackCode.orEmpty(),
                            weight = mapWeight(payload.weight),
                            statLoggerGroups = null,
                            additionalHeaderIcon = payload.additionalHeaderIcon?.let { mapAdditionalHeaderIconBlock(it, payload) },
                            headerRightImageType = mapHeaderRightImageType(payload.headerRightType)
                        )
                    )
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppWidgetMusicDto -> {
                // Fields are renamed on the way: mainText becomes subtitle, and additionalText,
                // defaulting to "", becomes additionalSubtitle. blockId and link become playlistId
                // and playlistLink. coverPhotos is null only when coverPhotosUrl is absent; an
                // empty list still yields a WebImage built from an empty list.
                SuperAppWidgetMusic(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    size = mapWidgetSize(dto.size),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    payloadHash = dto.payloadHash ?: "",
                    payload = SuperAppWidgetMusic.Payload(
                        title = payload.title,
                        subtitle = payload.mainText,
                        additionalSubtitle = payload.additionalText.orEmpty(),
                        coverPhotos = payload.coverPhotosUrl?.map { mapWebImageSize(it) }
                            ?.let(::WebImage),
                        playlistId = payload.blockId,
                        playlistLink = payload.link,
                        basePayload = WidgetBasePayload(
                            trackCode = payload.trackCode.orEmpty(),
                            weight = mapWeight(payload.weight),
                            statLoggerGroups = null,
                            additionalHeaderIcon = payload.additionalHeaderIcon?.let { mapAdditionalHeaderIconBlock(it, payload) },
                            headerRightImageType = mapHeaderRightImageType(payload.headerRightType)
                        )
                    )
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppWidgetCovidDynamicDto -> {
                // totalIncrease and localIncrease are required: if either is null the !! throws
                // and the item maps to a failure. Missing labels become "", a missing appId
                // becomes 0, and timelineDynamic falls back to its empty value.
                SuperAppWidgetCoronaDynamic(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    size = mapWidgetSize(dto.size),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    payloadHash = dto.payloadHash ?: "",
                    payload = SuperAppWidgetCoronaDynamic.Payload(
                        title = payload.title,
                        appId = payload.appId ?: 0,
                        webviewUrl = payload.webviewUrl,
                        totalIncrease = payload.totalIncrease!!,
                        totalIncreaseLabel = payload.totalIncreaseLabel.orEmpty(),
                        localIncrease = payload.localIncrease!!,
                        localIncreaseLabel = payload.localIncreaseLabel.orEmpty(),
                        timelineDynamic = payload.timelineDynamic.orEmpty(),
                        basePayload = WidgetBasePayload(
                            trackCode = payload.trackCode.orEmpty(),
                            weight = mapWeight(payload.weight),
                            statLoggerGroups = null,
                            additionalHeaderIcon = payload.additionalHeaderIcon?.let { mapAdditionalHeaderIconBlock(it, payload) },
                            headerRightImageType = mapHeaderRightImageType(payload.headerRightType)
                        )
                    )
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppMiniWidgetsDto -> {
                // Mini widgets take no dto.size; their size comes from payload.widgetSize below. A
                // null items list yields an empty list, and each item keeps its position. Only
                // MW_EXCHANGE items become ExchangeMiniWidget. Every other TypeDto constant falls
                // into the DefaultMiniWidget branch.
                SuperAppMiniWidget(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    payloadHash = dto.payloadHash ?: "",
                    payload = SuperAppMiniWidget.Payload(
                        items = payload.items.orEmpty().map { item ->
                            when (item.type) {
                                // Exchange items need currencyDefaultValue: a null there throws
                                // inside map. One such item therefore fails the entire mini
                                // widget, not just that entry. type is the enum's value here,
                                // whereas mapCustomMenuItem reads the type's name.
                                SuperAppMiniWidgetItemDto.TypeDto.MW_EXCHANGE -> {
                                    ExchangeMiniWidget(
                                        type = item.type.value,
                                        uid = item.uid,
                                        action = mapWebAction(item.action),
                                        image = item.headerIcon?.let { mapWebImage(it) },
                                        headerIconAlign = when (item.headerIconAlign) {
                                            // The when is used as a value, so it must cover null
                                            // and every HeaderIconAlignDto constant; a new
                                            // constant would stop compilation until it is mapped
                                            // here. An absent align becomes UNKNOWN.
                                            null -> MiniWidgetItem.HeaderIconAlign.UNKNOWN
                                            SuperAppMiniWidgetItemDto.HeaderIconAlignDto.TOP -> MiniWidgetItem.HeaderIconAlign.TOP
                                            SuperAppMiniWidgetItemDto.HeaderIconAlignDto.BOTTOM -> MiniWidgetItem.HeaderIconAlign.BOTTOM
                                        },
                                        currencyName = item.currencyName.orEmpty(),
                                        currencyDeltaPercent = item.currencyDeltaPercent.orEmpty(),
                                        currencyDefaultSymbol = item.currencyDefaultSymbol.orEmpty(),
                                        currencyDefaultValue = item.currencyDefaultValue!!.asDouble()
                                    )
                                }
                                else -> {
                                    // customImage is true only when isCropHeaderIcon is exactly
                                    // true, so both null and false give false. title and subtitle
                                    // read .value from optional wrappers and fall back to "".
                                    DefaultMiniWidget(
                                        type = item.type.value,
                                        uid = item.uid,
                                        action = mapWebAction(item.action),
                                        image = item.headerIcon?.let { mapWebImage(it) },
                                        headerIconAlign = when (item.headerIconAlign) {
                                            // Same align mapping as the exchange branch. The two
                                            // copies are separate, so keep them in step when
                                            // changing either.
                                            null -> MiniWidgetItem.HeaderIconAlign.UNKNOWN
                                            SuperAppMiniWidgetItemDto.HeaderIconAlignDto.TOP -> MiniWidgetItem.HeaderIconAlign.TOP
                                            SuperAppMiniWidgetItemDto.HeaderIconAlignDto.BOTTOM -> MiniWidgetItem.HeaderIconAlign.BOTTOM
                                        },
                                        customImage = item.isCropHeaderIcon == true,
                                        title = item.title?.value.orEmpty(),
                                        subtitle = item.subtitle?.value.orEmpty()
                                    )
                                }
                            }
                        },
                        basePayload = WidgetBasePayload(
                            trackCode = payload.trackCode.orEmpty(),
                            weight = mapWeight(payload.weight),
                            statLoggerGroups = null,
                            additionalHeaderIcon = payload.additionalHeaderIcon?.let { mapAdditionalHeaderIconBlock(it, payload) },
                            headerRightImageType = mapHeaderRightImageType(payload.headerRightType)
                        )
                    ),
                    widgetSize = when (payload.widgetSize) {
                        // The when is exhaustive over WidgetSizeDto with no null case, which the
                        // compiler accepts only because widgetSize is non-nullable. Each constant
                        // maps to the UI size of the same name.
                        SuperAppWidgetPayloadDto.SuperAppMiniWidgetsDto.WidgetSizeDto.BIG -> SuperAppMiniWidget.WidgetSize.BIG
                        SuperAppWidgetPayloadDto.SuperAppMiniWidgetsDto.WidgetSizeDto.SMALL -> SuperAppMiniWidget.WidgetSize.SMALL
                    }
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppWidgetShowcaseMenuDto -> {
                // Showcase menus require items, and a null list throws. Each item, plus the
                // optional footer, goes through mapCustomMenuItem. hasMore is fixed to false in
                // both menu branches.
                SuperAppWidgetCustomMenu(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    size = mapWidgetSize(dto.size),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    payloadHash = dto.payloadHash ?: "",
                    payload = SuperAppWidgetCustomMenu.Payload(
                        items = payload.items!!.map(::mapCustomMenuItem),
                        hasMore = false,
                        basePayload = WidgetBasePayload(
                            trackCode = payload.trackCode.orEmpty(),
                            weight = mapWeight(payload.weight),
                            statLoggerGroups = null,
                            additionalHeaderIcon = payload.additionalHeaderIcon?.let { mapAdditionalHeaderIconBlock(it, payload) },
                            headerRightImageType = mapHeaderRightImageType(payload.headerRightType)
                        ),
                        footer = payload.footer?.let(::mapCustomMenuItem)
                    )
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppWidgetDockBlockDto -> {
                // Dock blocks produce the same SuperAppWidgetCustomMenu class as showcase menus.
                // Here they differ only in the payload subtype read and in footer always being
                // null. items is required in the same way.
                SuperAppWidgetCustomMenu(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    size = mapWidgetSize(dto.size),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    payloadHash = dto.payloadHash ?: "",
                    payload = SuperAppWidgetCustomMenu.Payload(
                        items = payload.items!!.map(::mapCustomMenuItem),
                        hasMore = false,
                        basePayload = WidgetBasePayload(
                            trackCode = payload.trackCode.orEmpty(),
                            weight = mapWeight(payload.weight),
                            statLoggerGroups = null,
                            additionalHeaderIcon = payload.additionalHeaderIcon?.let { mapAdditionalHeaderIconBlock(it, payload) },
                            headerRightImageType = mapHeaderRightImageType(payload.headerRightType)
                        ),
                        footer = null
                    )
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppWidgetVkRunDto -> {
                // stepCount and kmCount default to 0 and 0f, and their texts default to "".
                // newUserContent is required, and its icon is passed without a null check, while
                // iconDark may be null. leaderboardPositionText and leaderboard are both null when
                // payload.leaderboard is absent.
                SuperAppWidgetVkRun(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    size = mapWidgetSize(dto.size),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    payloadHash = dto.payloadHash ?: "",
                    payload = SuperAppWidgetVkRun.Payload(
                        title = payload.title,
                        stepCount = payload.stepCount ?: 0,
                        stepCountText = payload.stepCountText.orEmpty(),
                        kmCount = payload.kmCount ?: .0f,
                        kmCountText = payload.kmCountText.orEmpty(),
                        stub = payload.newUserContent!!.let { content ->
                            SuperAppWidgetVkRun.Stub(
                                title = content.mainText,
                                subtitle = content.secondaryText,
                                icon = mapWebImage(content.icon),
                                iconDark = content.iconDark?.let { mapWebImage(it) }
                            )
                        },
                        appId = payload.appId ?: 0,
                        webviewUrl = payload.webviewUrl,
                        leaderboardPositionText = payload.leaderboard?.positionText,
                        leaderboard = payload.leaderboard?.let { dto ->
                            ArrayList<SuperAppWidgetVkRun.UserShortInfo>().apply {
                                // Copies entries in server order into a fresh ArrayList. Each user
                                // id goes through UserId.fromLegacyValue, and name and the three
                                // photo fields are passed by position, so their order must match
                                // UserShortInfo's constructor.
                                dto.leaderboard.forEach { item ->
                                    add(
                                        SuperAppWidgetVkRun.UserShortInfo(
                                            UserId.fromLegacyValue(item.user.id),
                                            item.user.name,
                                            item.user.photo50,
                                            item.user.photo100,
                                            item.user.photo200
                                        )
                                    )
                                }
                            }
                        },
                        headerIcon = payload.headerIcon?.let { mapWebImage(it) },
                        basePayload = WidgetBasePayload(
                            trackCode = payload.trackCode.orEmpty(),
                            weight = mapWeight(payload.weight),
                            statLoggerGroups = null,
                            additionalHeaderIcon = payload.additionalHeaderIcon?.let { mapAdditionalHeaderIconBlock(it, payload) },
                            headerRightImageType = mapHeaderRightImageType(payload.headerRightType)
                        )
                    )
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppWidgetSportDto -> {
                // A null matches list gives no matches. Each present match must carry both teamA
                // and teamB, or the !! throws and the whole sports widget fails. The match state
                // becomes desc, and a missing appId becomes 0.
                SuperAppWidgetSports(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    size = mapWidgetSize(dto.size),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    payloadHash = dto.payloadHash ?: "",
                    payload = SuperAppWidgetSports.Payload(
                        title = payload.title,
                        matches = payload.matches.orEmpty().map { match ->
                            SuperAppWidgetSports.Match(
                                teamA = match.teamA!!.let {
                                    // Team name and description default to "". A missing icons
                                    // list is replaced by an empty one before
                                    // mapWebImageFromBaseImages, so icons is built for every team.
                                    SuperAppWidgetSports.Team(
                                        name = it.name ?: "",
                                        desc = it.description ?: "",
                                        icons = mapWebImageFromBaseImages(it.icons.orEmpty())
                                    )
                                },
                                teamB = match.teamB!!.let {
                                    // Same team mapping as teamA. The two blocks are duplicated,
                                    // so change them together.
                                    SuperAppWidgetSports.Team(
                                        name = it.name ?: "",
                                        desc = it.description ?: "",
                                        icons = mapWebImageFromBaseImages(it.icons.orEmpty())
                                    )
                                },
                                score = match.score?.let {
                                    // Score is optional as a whole. When present, each of its four
                                    // strings defaults to "", and the DTO's postfix feeds postFix.
                                    SuperAppWidgetSports.Score(
                                        scoreTeamA = it.teamA ?: "",
                                        scoreTeamB = it.teamB ?: "",
                                        prefix = it.prefix ?: "",
                                        postFix = it.postfix ?: ""
                                    )
                                },
                                desc = match.state,
                                webviewUrl = match.webviewUrl
                            )
                        },
                        appId = payload.appId ?: 0,
                        button = payload.buttonExtra?.let {
                            // The extra button is optional. Its appId, title and webviewUrl are
                            // copied as they are, without defaults.
                            WidgetButtonExtra(
                                appId = it.appId,
                                title = it.title,
                                webviewUrl = it.webviewUrl
                            )
                        },
                        basePayload = WidgetBasePayload(
                            trackCode = payload.trackCode.orEmpty(),
                            weight = mapWeight(payload.weight),
                            statLoggerGroups = null,
                            additionalHeaderIcon = payload.additionalHeaderIcon?.let { mapAdditionalHeaderIconBlock(it, payload) },
                            headerRightImageType = mapHeaderRightImageType(payload.headerRightType)
                        )
                    )
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppWidgetExchangeRatesDto -> {
                // A null items list gives an empty rate list, and footerText defaults to "".
                // webviewUrl and informationWebviewUrl pass through as given, and a missing appId
                // becomes 0.
                SuperAppWidgetExchange(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    size = mapWidgetSize(dto.size),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    payloadHash = dto.payloadHash ?: "",
                    payload = SuperAppWidgetExchange.Payload(
                        title = payload.title,
                        appId = payload.appId ?: 0,
                        webviewUrl = payload.webviewUrl,
                        items = payload.items.orEmpty().map {
                            // value, deltaAbsolute and deltaPercent are each required and
                            // converted with asDouble. One missing number in any rate throws and
                            // fails the whole exchange widget. name and currencySymbol default to
                            // "".
                            ExchangeItem(
                                name = it.name ?: "",
                                currencySymbol = it.currencySymbol ?: "",
                                value = it.value!!.asDouble(),
                                deltaAbsolute = it.deltaAbsolute!!.asDouble(),
                                deltaPercent = it.deltaPercent!!.asDouble(),
                                webViewUrl = it.webviewUrl,
                            )
                        },
                        footerText = payload.footerText ?: "",
                        informationWebviewUrl = payload.informationWebviewUrl,
                        basePayload = WidgetBasePayload(
                            trackCode = payload.trackCode.orEmpty(),
                            weight = mapWeight(payload.weight),
                            statLoggerGroups = null,
                            additionalHeaderIcon = payload.additionalHeaderIcon?.let { mapAdditionalHeaderIconBlock(it, payload) },
                            headerRightImageType = mapHeaderRightImageType(payload.headerRightType)
                        )
                    )
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeCardPayloadDto -> {
                // Universal widgets get no size and an empty action title here. Their whole payload
                // is built by uniWidgetMapper, and any throw from it is also caught by
                // mapWidgetResult.
                CardUniWidget(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    actionTitle = "",
                    payloadHash = dto.payloadHash.orEmpty(),
                    payload = uniWidgetMapper.mapCardUniPayload(payload),
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeInformerPayloadDto -> {
                // Same shape as the card branch: empty action title, payload built by
                // uniWidgetMapper.
                InformerUniWidget(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    actionTitle = "",
                    payloadHash = dto.payloadHash.orEmpty(),
                    payload = uniWidgetMapper.mapInformerUniPayload(payload),
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeCounterPayloadDto -> {
                // Counter widgets follow the card shape. This branch, like every universal one,
                // reads uniWidgetMapper, so it may be the call that first constructs that mapper.
                CounterUniWidget(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    actionTitle = "",
                    payloadHash = dto.payloadHash.orEmpty(),
                    payload = uniWidgetMapper.mapCounterUniPayload(payload),
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeScrollPayloadDto -> {
                // Scroll payloads are converted by mapScrollUniPayload. The shared fields come
                // from dto exactly as in the other universal branches.
                ScrollUniWidget(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    actionTitle = "",
                    payloadHash = dto.payloadHash.orEmpty(),
                    payload = uniWidgetMapper.mapScrollUniPayload(payload),
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeInternalPayloadDto -> {
                // Internal payloads use the same universal shape, with mapInternalUniPayload
                // building the payload.
                InternalUniWidget(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    actionTitle = "",
                    payloadHash = dto.payloadHash.orEmpty(),
                    payload = uniWidgetMapper.mapInternalUniPayload(payload),
                )
            }
            is SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeTablePayloadDto -> {
                // Table payloads follow the same pattern. The universal branches use
                // payloadHash.orEmpty(), which gives the same "" for null as the ?: "" used
                // elsewhere.
                TableUniWidget(
                    ids = mapWidgetIds(dto),
                    type = mapWidgetType(dto.type),
                    queueSettings = mapQueueSettings(dto),
                    settings = mapWidgetSettings(dto),
                    actionTitle = "",
                    payloadHash = dto.payloadHash.orEmpty(),
                    payload = uniWidgetMapper.mapTableUniPayload(payload),
                )
            }
            else -> {
                // Any payload subtype not listed above lands here. The message embeds the
                // payload's toString, and mapWidgetResult returns the exception as a failure.
                // Supporting a new widget means adding a branch before this else.
                throw IllegalArgumentException("Unknown widget: $payload")
            }
        }
    }

    /**
     * Shared by showcase menu items and footers and by dock block items. name, trackCode and title
     * default to "", while uid and the three colors are passed through as given. image and
     * webAction are null when their source is absent.
     */
    private fun mapCustomMenuItem(item: SuperAppCustomMenuItemDto): CustomMenuInfo = with(MiscMappers) {
        // type is taken from item.type.name through toLowerCaseDefault, whereas the mini widget
        // branches read item.type.value. Renaming that type's constant therefore changes this
        // string.
        CustomMenuInfo(
            type = item.type.name.toLowerCaseDefault(),
            name = item.name.orEmpty(),
            uid = item.uid,
            trackCode = item.trackCode.orEmpty(),
            title = item.title.orEmpty(),
            badge = item.badgeInfo?.let {
                // badge is null when badgeInfo is absent. Otherwise missing flags become false,
                // counter becomes 0 and promo becomes "", and the DTO's isFavourite feeds
                // isFavorite.
                BadgeInfo(
                    promo = it.promo.orEmpty(),
                    isNew = it.isNew ?: false,
                    hasDot = it.hasDot ?: false,
                    counter = it.counter ?: 0,
                    isFavorite = it.isFavourite ?: false
                )
            },
            titleColor = item.titleColor,
            iconColor = item.iconColor,
            backgroundColor = item.backgroundColor,
            image = item.images?.let { mapWebImageFromBaseImages(it) },
            webAction = item.action?.let { mapWebAction(it) }
        )
    }
}
