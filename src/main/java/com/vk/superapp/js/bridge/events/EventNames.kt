package com.vk.superapp.js.bridge.events

/** The bridge events answered with typed responses, by the name the page calls each under. */
enum class EventNames(val methodName: String) {
    AllowMessagesFromGroup("VKWebAppAllowMessagesFromGroup");

    /** The type of a success answer. */
    val resultType: String get() = methodName + "Result"
}
