package ru.pelraro.util.push

import java.io.Serializable

/**
 * A push telling that the order status of one letter changed: the account, the letter and its new
 * status and extended status, as written into the letter's order columns.
 */
data class OrderPush(
    val profileId: String,
    val msgId: String,
    val newOrderStatus: String?,
    val newExtendStatus: String?
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
