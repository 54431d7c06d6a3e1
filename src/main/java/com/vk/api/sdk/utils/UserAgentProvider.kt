package com.vk.api.sdk.utils

/** The User-Agent the API's HTTP calls go with. */
interface UserAgentProvider {
    val userAgent: String
}
