package ru.pelraro.ui.promosheet

/**
 * A promo shown over the mail list: a bottom drawer sheet or a promote dialog, which the list
 * tells apart when it shows one.
 */
interface PromoSheet
