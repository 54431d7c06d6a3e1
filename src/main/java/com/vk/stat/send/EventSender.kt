package com.vk.stat.send

import com.google.gson.JsonObject
import com.vk.stat.utils.Platform

/** Delivers a batch of stored events of one platform; true when they were accepted. */
interface EventSender {

    fun send(data: List<JsonObject>, platform: Platform): Boolean
}
