/*
 * Contract for a promo: decide whether it shows, build the sheet, and record that it was shown.
 */
package ru.pelraro.ui.promosheet

interface PromoSheetProvider {
    /**
     * Показывать ли промку.
     */
    fun shouldShow(): Boolean

    fun createSheet(): PromoSheet

    fun markShown()
}
