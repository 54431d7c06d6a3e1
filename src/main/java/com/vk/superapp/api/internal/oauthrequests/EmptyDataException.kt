/*
 * An IllegalStateException whose message property returns exactly the constructor argument,
 * possibly null.
 */
package com.vk.superapp.api.internal.oauthrequests

class EmptyDataException(message: String?) : IllegalStateException(message) {
    override val message: String? = message
}
