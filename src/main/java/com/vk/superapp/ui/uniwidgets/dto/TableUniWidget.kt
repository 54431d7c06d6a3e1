/*
 * Holds a table universal widget as a data class. Its superclass arguments are computed from the
 * payload in the primary constructor, so copying with a reparsed payload also refreshes track
 * code, weight and actions. The parcel form is written by writeUniWidget and read by
 * UniWidgetFields, which must agree on field order.
 */
package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.blocks.EmptyBlock
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidget
import org.json.JSONObject

/** A table of rows and columns. Its track code, weight and actions come from its [payload]. */
data class TableUniWidget(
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

    /**
     * Fields arrive in the order writeUniWidget wrote them.
     */
    private constructor(fields: UniWidgetFields) : this(
        fields.ids, fields.type, fields.queueSettings, fields.settings, fields.actionTitle, fields.payloadHash, fields.payload
    )

    constructor(parcel: Parcel) : this(UniWidgetFields(parcel))

    override val headerRightImageType: HeaderRightImageType
        get() = payload.basePayload.headerRightImageType

    /**
     * Replaces only the enabled flag; every other field is copied unchanged.
     */
    override fun createCopy(isEnabled: Boolean): TableUniWidget =
        copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))

    /**
     * Keeps the old hash when payloadHash is null; the payload is reparsed, so the derived
     * superclass fields change with it.
     */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget = copy(payloadHash = payloadHash ?: this.payloadHash, payload = UniWidgetPayload.parse(json, objects))

    /**
     * The header is empty when the payload had no title or an empty one.
     */
    override fun hasHeader() = payload.header != EmptyBlock

    override fun hasFooter() = payload.footer != EmptyBlock

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeUniWidget(this, payload, flags)

    companion object CREATOR : Parcelable.Creator<TableUniWidget> {

        override fun createFromParcel(parcel: Parcel) = TableUniWidget(parcel)

        // An array of the given size filled with nulls.
        override fun newArray(size: Int) = arrayOfNulls<TableUniWidget?>(size)
    }
}
