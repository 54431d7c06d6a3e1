package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One of the client's own actions ([payload]): share the widget, open the assistant, play music.
 */
@Parcelize
class WebActionVkInternal(
    val payload: Payload,
    override val fallbackAction: WebAction?,
    override val accessibilityLabel: String?
) : WebAction() {

    sealed class Payload : Parcelable {

        /** Shares the widget; [data] is the widget's payload as JSON. */
        @Parcelize
        data class ShareMe(val data: String) : Payload()

        @Parcelize
        object OpenAssistant : Payload()

        /** Plays the music block [blockId], in order or shuffled. */
        @Parcelize
        data class Music(val extra: Extra, val blockId: String?) : Payload() {
            enum class Extra { PLAY, SHUFFLE }
        }
    }
}
