package com.vk.superapp.api.dto.app

/**
 * What an app may write to the user about, once allowed: promo or other newsletters, or
 * notifications the user subscribed to (each by its subscribe id).
 */
sealed class AppIntent(val name: String) {

    object PromoNewsletter : AppIntent("promo_newsletter")

    object NonPromoNewsletter : AppIntent("non_promo_newsletter")

    data class ConfirmedNotification(val subscribeId: Int) : AppIntent(CONFIRMED_NOTIFICATION)

    companion object {
        private const val CONFIRMED_NOTIFICATION = "confirmed_notification"

        /**
         * The intents of [names]; a confirmed notification stands once for each of [subscribeIds].
         * Unknown names are left out.
         */
        @JvmStatic
        fun listOf(names: List<String>, subscribeIds: List<Int>?): List<AppIntent> =
            names.distinct().flatMap { name ->
                when (name) {
                    PromoNewsletter.name -> kotlin.collections.listOf(PromoNewsletter)
                    NonPromoNewsletter.name -> kotlin.collections.listOf(NonPromoNewsletter)
                    CONFIRMED_NOTIFICATION -> subscribeIds.orEmpty().map(::ConfirmedNotification)
                    else -> emptyList()
                }
            }

        @JvmStatic
        fun getIntentNames(intents: List<AppIntent>): List<String> = intents.map { it.name }.distinct()

        @JvmStatic
        fun getSubscribeIds(intents: List<AppIntent>): List<Int> =
            intents.filterIsInstance<ConfirmedNotification>().map { it.subscribeId }
    }
}
