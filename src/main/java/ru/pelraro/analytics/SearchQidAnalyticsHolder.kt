/*
 * Holds one shared, mutable query id, which stays null until something assigns it.
 */
package ru.pelraro.analytics

object SearchQidAnalyticsHolder {

    var currentQid: String? = null
}
