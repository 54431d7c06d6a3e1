package com.vk.superapp.ui.uniwidgets.dto

import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.FooterBlock
import com.vk.superapp.ui.widgets.SuperAppWidget
import org.json.JSONObject

/**
 * A widget that the server builds from blocks (header, texts, images, footer). [action] runs on a
 * tap on the widget, [additionalHeaderAction] on its extra header icon; [actionTitle] names the
 * action.
 */
abstract class UniversalWidget(
    override val ids: WidgetIds,
    override val type: String,
    override val trackCode: String,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val weight: Double,
    override val payloadHash: String,
    open val action: WebAction?,
    open val additionalHeaderAction: WebAction?,
    open val actionTitle: String
) : SuperAppWidget(
    ids = ids,
    type = type,
    trackCode = trackCode,
    weight = weight,
    settings = settings,
    queueSettings = queueSettings,
    payloadHash = payloadHash
) {

    abstract fun hasHeader(): Boolean

    abstract fun hasFooter(): Boolean

    companion object {
        /**
         * The "footer" object of a payload by its "type": the accent button or the user stack;
         * null when there is none, the type is unknown or the block is rejected.
         */
        fun parseFooter(payload: JSONObject, objects: WidgetObjects): BaseBlock? {
            val footer = payload.optJSONObject("footer") ?: return null
            return when (footer.optString("type")) {
                FooterBlock.FooterButton.TYPE -> FooterBlock.FooterButton.parse(footer)
                FooterBlock.FooterStack.TYPE -> FooterBlock.FooterStack.parse(footer, objects)
                else -> null
            }
        }

        /** The payload's "action", parsed with the payload at hand for actions that need it. */
        fun parseAction(payload: JSONObject): WebAction? = WebAction.parse(payload.optJSONObject("action"), payload)
    }
}
