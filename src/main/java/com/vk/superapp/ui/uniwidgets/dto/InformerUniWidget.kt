package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.blocks.AvatarStackBlock
import com.vk.superapp.ui.uniwidgets.blocks.BadgeBlock
import com.vk.superapp.ui.uniwidgets.blocks.ButtonBlock
import com.vk.superapp.ui.uniwidgets.blocks.EmptyBlock
import com.vk.superapp.ui.uniwidgets.blocks.IconBlock
import com.vk.superapp.ui.uniwidgets.blocks.ImageBlock
import com.vk.superapp.ui.uniwidgets.blocks.InformerRowBlock
import com.vk.superapp.ui.uniwidgets.blocks.TextBlock
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidget
import org.json.JSONObject

/**
 * An informer: rows each with a picture on the left, texts in the middle and an icon, counter,
 * button or avatars on the right ([data], read from the payload's "items"). Its track code, weight
 * and actions come from its [payload].
 */
data class InformerUniWidget(
    override val ids: WidgetIds,
    override val type: String,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val actionTitle: String,
    override val payloadHash: String,
    val payload: UniWidgetPayload
) : UniversalWidget(
    ids = ids,
    type = type,
    trackCode = payload.basePayload.trackCode,
    queueSettings = queueSettings,
    settings = settings,
    weight = payload.basePayload.weight,
    payloadHash = payloadHash,
    action = payload.action,
    additionalHeaderAction = payload.basePayload.additionalHeaderIcon?.action,
    actionTitle = actionTitle
) {

    private constructor(fields: UniWidgetFields) : this(
        fields.ids, fields.type, fields.queueSettings, fields.settings, fields.actionTitle, fields.payloadHash, fields.payload
    )

    constructor(parcel: Parcel) : this(UniWidgetFields(parcel))

    val header get() = payload.header

    val footer get() = payload.footer

    /** The extra header icon; without one, both its image and action are null. */
    val additionalHeader: ImageBlock
        get() = ImageBlock(
            payload.basePayload.additionalHeaderIcon?.originalImage,
            ImageBlock.Style(size = ImageBlock.Style.Size.SMALL),
            payload.basePayload.additionalHeaderIcon?.action
        )

    /** The rows; the users and groups they name are the ones the widget came with. */
    val data: List<InformerRowBlock> by lazy {
        val items = JSONObject(payload.json).optJSONArray("items")
        val objects = WidgetObjects(emptyList(), emptyList())
        (0 until (items?.length() ?: 0)).mapNotNull { index -> items?.optJSONObject(index)?.let { InformerRowBlock.parse(it, objects) } }
    }

    override val headerRightImageType: HeaderRightImageType
        get() = payload.basePayload.headerRightImageType

    override fun createCopy(isEnabled: Boolean): InformerUniWidget =
        copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(payloadHash = payloadHash ?: this.payloadHash, payload = UniWidgetPayload.parse(json, objects))

    override fun hasHeader() = payload.header != EmptyBlock

    override fun hasFooter() = payload.footer != EmptyBlock

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeUniWidget(this, payload, flags)

    /** The left of a row: an icon or an image, each with an optional badge. */
    sealed class LeftData {
        abstract val badgeBlock: BadgeBlock?

        data class Icon(val iconBlock: IconBlock, override val badgeBlock: BadgeBlock?) : LeftData()

        data class Image(val imageBlock: IconBlock, override val badgeBlock: BadgeBlock?) : LeftData()

        companion object {
            /** The "left" object of a row by its "type" ("icon", "image"); null for other types. */
            fun parse(json: JSONObject): LeftData? = when (json.optString("type")) {
                "icon" -> Icon(IconBlock.parse(json, ICON_SIZE_DP), BadgeBlock.parse(json))
                "image" -> Image(IconBlock.parse(json, IMAGE_SIZE_DP), BadgeBlock.parse(json))
                else -> null
            }
        }
    }

    /** The right of a row: an icon, a counter, a button or a stack of avatars. */
    sealed class RightData {
        data class Icon(val iconBlock: IconBlock) : RightData()

        data class Counter(val counterBlock: TextBlock, val counterSize: Style.CounterSize) : RightData()

        data class Button(val buttonBlock: ButtonBlock) : RightData()

        data class Avatars(val avatarStackBlock: AvatarStackBlock) : RightData()

        object Style {
            enum class CounterSize {
                REGULAR,
                LARGE
            }
        }

        companion object {
            /** The "right" object of a row by its "type"; null for other types or missing parts. */
            fun parse(json: JSONObject, objects: WidgetObjects): RightData? = when (json.optString("type")) {
                "icon" -> Icon(IconBlock.parse(json, ICON_SIZE_DP))
                "counter" -> InformerRowBlock.parseText(json.optJSONObject("counter"))?.let { counter ->
                    val size = json.optJSONObject("style")?.optString("size")
                    Counter(counter, if (size.equals("large", ignoreCase = true)) Style.CounterSize.LARGE else Style.CounterSize.REGULAR)
                }
                "button" -> json.optJSONObject("button")?.let(ButtonBlock::parse)?.let(::Button)
                "avatars" -> AvatarStackBlock.parse(json, objects)?.let(::Avatars)
                else -> null
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<InformerUniWidget> {
        private const val ICON_SIZE_DP = 28
        private const val IMAGE_SIZE_DP = 48

        override fun createFromParcel(parcel: Parcel) = InformerUniWidget(parcel)

        override fun newArray(size: Int) = arrayOfNulls<InformerUniWidget?>(size)
    }
}
