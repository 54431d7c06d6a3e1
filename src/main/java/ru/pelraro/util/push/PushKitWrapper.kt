package ru.pelraro.util.push

/**
 * A push service's SDK as the transport uses it: its token and whether it can be used.
 */
interface PushKitWrapper {
    fun getPushTokenFromPushKit(): String?

    fun deleteToken()

    fun checkForAvailability(): AvailabilityCheckResult
}
