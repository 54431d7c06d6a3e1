package com.vk.superapp.vkpay.checkout

/** Why a payment did not go through, with the text the mini app is told. */
sealed class VkCheckoutErrorReason(val description: String) {

    object UserCancelled : VkCheckoutErrorReason("The user cancelled the payment")

    object TransactionFailed : VkCheckoutErrorReason("The payment failed")
}
