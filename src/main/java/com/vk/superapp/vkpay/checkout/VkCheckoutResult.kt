package com.vk.superapp.vkpay.checkout

/** How the payment of the order [orderId] ended. */
sealed class VkCheckoutResult(val orderId: String)

class VkCheckoutSuccess(orderId: String) : VkCheckoutResult(orderId)

/** The payment did not go through, for [error]'s reason. */
class VkCheckoutFailed(orderId: String, val error: Error) : VkCheckoutResult(orderId) {
    class Error(val reason: VkCheckoutErrorReason)
}
