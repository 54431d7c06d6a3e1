package com.vk.stat.send

import com.google.gson.JsonObject
import com.vk.stat.utils.Platform

/** The sender of an app that sends no statistics: each batch is dropped as if delivered. */
class EmptyEventSender : EventSender {

    override fun send(data: List<JsonObject>, platform: Platform): Boolean = true
}
