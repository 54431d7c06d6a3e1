package ru.pelraro.ads.model.dto

/**
 * The places an ad can stand, named as the config names them: the letter list, the letter
 * (above it, in its body, below it), and the full screen ones on sending and at the start.
 */
@Suppress("EnumEntryName")
enum class LocationType {
    folder,
    message,
    msg_body,
    messagebelow,
    send,
    splash
}
