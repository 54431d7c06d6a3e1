/*
 * Share targets, each paired with the lowercase string kept in value.
 */
package com.vk.superapp.navigation.data

enum class AppShareType(val value: String) {
    POST("post"),
    STORY("story"),
    MESSAGE("message"),
    QR("qr"),
    COPY_LINK("copy_link"),
    OTHER("other"),
    CREATE_CHAT("create_chat"),
    WALL("wall")
}
