package ru.pelraro.util.push

/**
 * Maps the id of a portal app adapter to the app type the pusher knows, and back.
 */
interface AppAdapterPusherApplicationConverter {

    /** The pusher's type of the app with [appId], or null for an app the pusher does not know. */
    fun convertFromAppId(appId: String): PusherApplicationType?

    /** The adapter id of [type], or null when no adapter stands for it here. */
    fun convertToAppId(type: PusherApplicationType): String?
}
