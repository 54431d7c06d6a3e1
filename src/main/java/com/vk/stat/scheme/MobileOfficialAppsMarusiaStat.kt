package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

interface MobileOfficialAppsMarusiaStat {

    /** A step of a conversation with the assistant: its kind, the link opened and the suggestion taken. */
    data class TypeConversationItem(
        @SerializedName("type")
        val type: Type,
        @SerializedName("link")
        val link: String? = null,
        @SerializedName("suggest_item")
        val suggestItem: TypeSuggestsItem? = null
    ) : SchemeStat.TypeAction.Payload {
        enum class Type
    }

    /** A suggestion the assistant made. */
    class TypeSuggestsItem

    /** The assistant reading a text aloud. */
    class TypeReadingItem : SchemeStat.TypeAction.Payload
}
