package com.vk.superapp.api.dto.menu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * How a widget follows the update queue: [isUpdatedByQueue] says the server pushes its payload
 * through the queue, [isSubscribed] that the client listens to it now (never on load).
 */
@Parcelize
data class QueueSettings(
    val isSubscribed: Boolean,
    val isUpdatedByQueue: Boolean
) : Parcelable {

    companion object {
        fun parse(json: JSONObject): QueueSettings = QueueSettings(
            isSubscribed = false,
            isUpdatedByQueue = json.optBoolean("is_updated_by_queue", false)
        )
    }
}
