/*
 * Supplies five promo providers in numbered slots; which provider fills each slot is left to
 * implementations.
 */
package ru.pelraro.ui.promosheet

interface PromoSheetProviderFactory {

    fun getFirstProvider(): PromoSheetProvider

    fun getSecondProvider(): PromoSheetProvider

    fun getThirdProvider(): PromoSheetProvider

    fun getFourthProvider(): PromoSheetProvider

    fun getFifthProvider(): PromoSheetProvider
}
