/*
 * Lets a bind promo screen attach itself to a controller, report its lifecycle to it, and be
 * hidden by it.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

interface EmailBinder {

    fun attachView(promoView: VKIDBindPromo)

    fun release()

    fun onPromoShown()

    fun onPromoClosed(byUser: Boolean)

    fun hidePromo()
}
