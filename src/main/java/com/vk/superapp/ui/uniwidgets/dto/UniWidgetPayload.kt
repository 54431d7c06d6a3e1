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
import com.vk.superapp.ui.widgets.WidgetBasePayload
import org.json.JSONObject

/**
 * What the payload of every universal widget kind (card, counter, informer, scroll, table) holds:
 * the tap [action], the [header] ("title" value and "header_icon"), the [footer], the shared
 * fields, and the payload's [json] for the blocks of the kind itself.
 */
data class UniWidgetPayload(
    val action: WebAction?,
    val header: BaseBlock,
    val footer: BaseBlock,
    val basePayload: WidgetBasePayload,
    val json: String
) : Parcelable {

    /** The read order mirrors writeToParcel. */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(WebAction::class.java.classLoader),
        requireNotNull(parcel.readParcelable(BaseBlock::class.java.classLoader)),
        requireNotNull(parcel.readParcelable(BaseBlock::class.java.classLoader)),
        requireNotNull(parcel.readParcelable(WidgetBasePayload::class.java.classLoader)),
        requireNotNull(parcel.readString())
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(action, flags)
        parcel.writeParcelable(header, flags)
        parcel.writeParcelable(footer, flags)
        parcel.writeParcelable(basePayload, flags)
        parcel.writeString(json)
    }

    companion object CREATOR : Parcelable.Creator<UniWidgetPayload> {

        override fun createFromParcel(parcel: Parcel) = UniWidgetPayload(parcel)

        override fun newArray(size: Int) = arrayOfNulls<UniWidgetPayload>(size)

        /** An absent or empty title gives no header; an absent footer gives none. */
        fun parse(payload: JSONObject, objects: WidgetObjects): UniWidgetPayload {
            val title = payload.optJSONObject("title")?.optString("value").orEmpty()
            val header = if (title.isEmpty()) {
                EmptyBlock
            } else {
                val icon = WebImage.parse(payload.optJSONArray("header_icon")).getImageByWidthAtLeast(Screen.dp(24))
                HeaderBlock.create(icon?.url, null, title, payload.optString("additional_header"))
            }
            return UniWidgetPayload(
                action = UniversalWidget.parseAction(payload),
                header = header,
                footer = UniversalWidget.parseFooter(payload, objects) ?: EmptyBlock,
                basePayload = WidgetBasePayload.parse(payload),
                json = payload.toString()
            )
        }
    }
}

/** The fields every universal widget is written to a parcel with, in this order, before its payload. */
internal fun Parcel.writeUniWidget(widget: UniversalWidget, payload: UniWidgetPayload, flags: Int) {
    writeParcelable(widget.ids, flags)
    writeString(widget.type)
    writeParcelable(widget.queueSettings, flags)
    writeParcelable(widget.settings, flags)
    writeString(widget.actionTitle)
    writeString(widget.payloadHash)
    writeParcelable(payload, flags)
}

/** The fields [writeUniWidget] wrote, read back in its order. */
internal class UniWidgetFields(parcel: Parcel) {
    val ids: WidgetIds = requireNotNull(parcel.readParcelable(WidgetIds::class.java.classLoader))
    val type: String = requireNotNull(parcel.readString())
    val queueSettings: QueueSettings = requireNotNull(parcel.readParcelable(QueueSettings::class.java.classLoader))
    val settings: WidgetSettings = requireNotNull(parcel.readParcelable(WidgetSettings::class.java.classLoader))
    val actionTitle: String = requireNotNull(parcel.readString())
    val payloadHash: String = requireNotNull(parcel.readString())
    val payload: UniWidgetPayload = requireNotNull(parcel.readParcelable(UniWidgetPayload::class.java.classLoader))
}
