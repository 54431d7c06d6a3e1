/*
 * Builds an internal universal widget from server JSON and carries it across Android parcels.
 * parse reads the top-level fields and hands the "payload" object to Payload.parse. Payload.parse
 * reads root_style into Style, builds the header, subtitle and footer blocks, and parses the base
 * payload. The widget passes trackCode, weight, action and the header icon action from that
 * payload up to UniversalWidget, and exposes the blocks to the UI. At each of the three levels,
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.EmptyBlock
import com.vk.superapp.ui.uniwidgets.blocks.HeaderBlock
import com.vk.superapp.ui.uniwidgets.blocks.ImageBlock
import com.vk.superapp.ui.uniwidgets.blocks.TextBlock
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.WidgetBasePayload
import org.json.JSONObject

data class InternalUniWidget(
    override val ids: WidgetIds,
    override val type: String,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val actionTitle: String,
    override val payloadHash: String,
    internal val payload: Payload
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

    /**
     * Reads fields in exactly the order writeToParcel writes them. requireNotNull turns a missing
     * value into an IllegalArgumentException instead of a widget holding nulls.
     */
    constructor(parcel: Parcel) : this(
        requireNotNull(parcel.readParcelable(WidgetIds::class.java.classLoader)),
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readParcelable(QueueSettings::class.java.classLoader)),
        requireNotNull(parcel.readParcelable(WidgetSettings::class.java.classLoader)),
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readParcelable(Payload::class.java.classLoader))
    )

    /**
     * These fields are fixed from payload at construction. Because the copy methods build a new
     * instance, a copy with a new payload gets fresh values.
     */
    internal val header = payload.header
    internal val subtitle = payload.subtitle
    internal val footer = payload.footer
    internal val style = payload.style
    /**
     * Always an ImageBlock, even when the payload has no additional header icon; in that case its
     * image and action are both null.
     */
    internal val additionalHeader = ImageBlock(
        payload.basePayload.additionalHeaderIcon?.originalImage,
        ImageBlock.Style(size = ImageBlock.Style.Size.SMALL),
        payload.basePayload.additionalHeaderIcon?.action
    )

    /**
     * Only the enabled flag changes. isUnremovable and all other fields carry over from this
     * widget.
     */
    override fun createCopy(isEnabled: Boolean): InternalUniWidget {
        return copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))
    }

    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget {
        // Only the payload and its hash are replaced; ids, type, queue settings, settings and
        // actionTitle stay as they are.
        val obj = Payload.parse(json, objects)
        // A null payloadHash keeps the current hash, so a caller without a new hash still gets a
        // valid copy.
        return copy(payloadHash = payloadHash ?: this.payloadHash, payload = obj)
    }

    override val headerRightImageType: HeaderRightImageType
        get() = payload.basePayload.headerRightImageType

    /**
     * The footer is EmptyBlock when parsing found no footer, so this is false in that case.
     */
    override fun hasFooter() = footer != EmptyBlock

    /**
     * The header is EmptyBlock whenever title.value was an empty string, so this then returns
     * false.
     */
    override fun hasHeader() = header != EmptyBlock

    override fun describeContents() = 0

    /**
     * Order here must match the Parcel constructor: ids, type, queueSettings, settings,
     * actionTitle, payloadHash, payload.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ids, flags)
        parcel.writeString(type)
        parcel.writeParcelable(queueSettings, flags)
        parcel.writeParcelable(settings, flags)
        parcel.writeString(actionTitle)
        parcel.writeString(payloadHash)
        parcel.writeParcelable(payload, flags)
    }

    companion object CREATOR : Parcelable.Creator<InternalUniWidget> {

        override fun createFromParcel(parcel: Parcel) = InternalUniWidget(parcel)

        override fun newArray(size: Int) = arrayOfNulls<InternalUniWidget?>(size)

        /**
         * getString and getJSONObject throw JSONException when "type" or "payload" is missing. A
         * missing "action_title" becomes an empty string through optString.
         */
        fun parse(json: JSONObject, objects: WidgetObjects): InternalUniWidget {
            return InternalUniWidget(
                ids = WidgetIds.parse(json),
                type = json.getString("type"),
                queueSettings = QueueSettings.parse(json),
                settings = WidgetSettings.parse(json),
                actionTitle = json.optString("action_title"),
                payload = Payload.parse(json.getJSONObject("payload"), objects),
                payloadHash = SuperAppWidget.parsePayloadHash(json)
            )
        }

        /**
         * title.value is required and throws if absent; header_icon and additional_header are
         * optional.
         */
        private fun parseInternalHeader(payload: JSONObject): BaseBlock {
            val headerTitle = payload
                .getJSONObject("title")
                .getString("value")

            val headerIcon = WebImage.parse(payload.optJSONArray("header_icon"))

            val additionalHeader = payload.optString("additional_header")

            // An empty title drops the whole header, including any icon and additional header
            // text. For example, title {"value": ""} yields EmptyBlock and hasHeader() is false.
            return if (headerTitle.isEmpty()) {
                EmptyBlock
            } else {
                HeaderBlock.create(
                    headerIcon.getImageByWidthAtLeast(
                        Screen.dp(24)
                    )?.url,
                    null,
                    headerTitle,
                    additionalHeader
                )
            }
        }
    }

    /**
     * header and subtitle default to EmptyBlock, so a Payload built without them has neither.
     */
    data class Payload(
        val action: WebAction?,
        val header: BaseBlock = EmptyBlock,
        val subtitle: BaseBlock = EmptyBlock,
        val footer: BaseBlock,
        val style: Style,
        val basePayload: WidgetBasePayload
    ) : Parcelable {

        /**
         * action is nullable and read without a check; the other five fields are required.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(WebAction::class.java.classLoader),
            requireNotNull(parcel.readParcelable(BaseBlock::class.java.classLoader)),
            requireNotNull(parcel.readParcelable(BaseBlock::class.java.classLoader)),
            requireNotNull(parcel.readParcelable(BaseBlock::class.java.classLoader)),
            requireNotNull(parcel.readParcelable(Style::class.java.classLoader)),
            requireNotNull(parcel.readParcelable(WidgetBasePayload::class.java.classLoader))
        )

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(action, flags)
            parcel.writeParcelable(header, flags)
            parcel.writeParcelable(subtitle, flags)
            parcel.writeParcelable(footer, flags)
            parcel.writeParcelable(style, flags)
            parcel.writeParcelable(basePayload, flags)
        }

        companion object CREATOR : Parcelable.Creator<Payload> {

            override fun createFromParcel(parcel: Parcel) = Payload(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Payload>(size)

            fun parse(payload: JSONObject, objects: WidgetObjects): Payload {
                // root_style is required, and Style.parse also needs its title and subtitle
                // objects.
                val style = Style.parse(payload.getJSONObject("root_style"))
                val header = parseInternalHeader(payload)
                // A null footer from parsing becomes EmptyBlock, so the block is never null.
                val footer = parseFooter(payload, objects) ?: EmptyBlock
                val action = parseAction(payload)
                // Null when the subtitle object is missing. When it exists without "value",
                // optString gives an empty string.
                val subtitleText = payload.optJSONObject("subtitle")?.optString("value")
                return Payload(
                    action = action,
                    header = header,
                    subtitle = if (subtitleText.isNullOrEmpty()) {
                        // Both the null and the empty case land here, so no empty TextBlock is
                        // ever built.
                        EmptyBlock
                    } else {
                        // The subtitle text takes the subtitle style parsed from root_style.
                        TextBlock(subtitleText, style.subtitleStyle)
                    },
                    footer = footer,
                    style = style,
                    basePayload = WidgetBasePayload.parse(payload)
                )
            }

        }

    }

    /**
     * Holds the title and subtitle text styles parsed from root_style; Payload uses subtitleStyle
     * to build the subtitle block.
     */
    data class Style(
        val titleStyle: TextBlock.Style,
        val subtitleStyle: TextBlock.Style
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readParcelable(TextBlock.Style::class.java.classLoader)),
            requireNotNull(parcel.readParcelable(TextBlock.Style::class.java.classLoader))
        )

        override fun describeContents() = 0

        /**
         * Written title first, then subtitle, the same order the Parcel constructor reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(titleStyle, flags)
            parcel.writeParcelable(subtitleStyle, flags)
        }

        companion object CREATOR : Parcelable.Creator<Style> {

            override fun createFromParcel(parcel: Parcel) = Style(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Style>(size)

            /**
             * Both "title" and "subtitle" must be objects in json, or getJSONObject throws.
             */
            fun parse(json: JSONObject): Style {
                val titleStyle = TextBlock.Style.parse(json.getJSONObject("title"))
                val subtitleStyle = TextBlock.Style.parse(json.getJSONObject("subtitle"))
                return Style(
                    titleStyle = titleStyle,
                    subtitleStyle = subtitleStyle
                )
            }

        }

    }

}
