package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONObject

/**
 * Действие стикера истории: его тип и данные, которые он передаёт в JSON и через [Serializer].
 */
abstract class StickerAction : Serializer.StreamParcelableAdapter() {

    abstract val type: WebStickerType

    abstract fun toJson(): JSONObject?
}
