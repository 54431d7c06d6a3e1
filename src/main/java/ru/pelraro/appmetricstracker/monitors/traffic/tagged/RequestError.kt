/*
 * Models the failure kinds of a tagged request as a sealed hierarchy. Each kind carries a fixed
 * type string, plus a reason where it has one, and Gson writes these fields into JSON.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged

import com.google.gson.annotations.SerializedName

sealed class RequestError(@SerializedName("type") private val type: String) {
    class Network : RequestError("network")
    class Timeout : RequestError("timeout")

    class Parsing(@SerializedName("reason") val reason: Reason) : RequestError("parsing") {
        enum class Reason(@SerializedName("code") val code: String) {
            REQUEST("request"),
            RESPONSE("response"),
            ;

            companion object {
                /**
                 * Throws NoSuchElementException for a code that no entry has.
                 */
                fun fromCode(code: String): Reason = Reason.values().first { it.code == code }
            }
        }
    }

    class App(@SerializedName("reason") val reason: String) : RequestError("app")
}
