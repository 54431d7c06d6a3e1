package com.vk.superapp.ui.widgets

import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import org.json.JSONObject

/**
 * One widget of the super app's widget list. Subclasses hold their payload and hand its track code
 * and weight to this class; [size] and [queueSettings] change while the list is shown.
 */
abstract class SuperAppWidget(
    open val ids: WidgetIds,
    open val type: String,
    open val trackCode: String,
    open var size: SuperAppWidgetSize = SuperAppWidgetSize.REGULAR,
    open val weight: Double,
    open val settings: WidgetSettings,
    open var queueSettings: QueueSettings,
    open val payloadHash: String,
    open val updateOptions: UpdateOptions? = null
) : Parcelable {

    /** What the header shows on its right. */
    abstract val headerRightImageType: HeaderRightImageType

    /** This widget shown ([isEnabled] true) or hidden by the user. */
    abstract fun createCopy(isEnabled: Boolean): SuperAppWidget

    /**
     * This widget with the payload parsed from [json]; a null [payloadHash] keeps the current hash.
     */
    abstract fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget

    companion object {
        /** A missing "payload_hash" gives an empty hash. */
        fun parsePayloadHash(json: JSONObject): String = json.optString("payload_hash")

        fun parseSize(json: JSONObject): SuperAppWidgetSize = SuperAppWidgetSize.parse(json.optString("size"))
    }
}
