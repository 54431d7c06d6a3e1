package com.vk.superapp.api.dto.story

/**
 * Тип стикера истории; [typeName] — значение поля "action_type" в JSON.
 */
enum class WebStickerType(val typeName: String) {
    TEXT("text"),
    HASHTAG("hashtag"),
    MENTION("mention"),
    GEO("geo"),
    LINK("link"),
    TIME("time"),
    QUESTION("question"),
    EMOJI("emoji"),
    STICKER("sticker"),
    MARKET_ITEM("market_item"),
    APP("app"),
    SITUATIONAL_THEME("situational_theme");

    companion object {
        /** The type whose [typeName] is [name], or null for a type this version does not know. */
        fun findByName(name: String?): WebStickerType? = values().firstOrNull { it.typeName == name }
    }
}
